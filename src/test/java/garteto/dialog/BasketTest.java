package garteto.dialog;

import static garteto.dialog.BirdDialogTest.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.ViewGroup;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.calnoria.android.game.ponygame.GdxHost;
import com.calnoria.android.game.ponygame.ShadowAndroidGraphics;
import com.calnoria.ponygame.R;

import garteto.actors.BasketItem;
import garteto.actors.ItemActor;
import garteto.actors.PonyActor;
import garteto.manager.Session;
import garteto.model.Bonus;
import garteto.model.CageItem;
import garteto.model.Player;
import garteto.network.LocalStore;
import garteto.stage.GameStage;
import garteto.util.ScreenInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A basket in the cage: in the player's own cage it holds the bonuses friends left (BonusListDialog),
 * in a friend's cage a gift (EasterGiftDialog). The stand-in server serves no basket item, so the test
 * puts one in the cage, with the baskets and bonuses the user answer would bring.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class BasketTest {

	@Before
	public void server() throws Exception {
		GdxHost.startServer();
	}

	/** a finger taps the basket, the walking birds sent out of its way first */
	static void tap(BasketItem basket) {
		for (Object bird : GameStage.instance.getBirds())
			((PonyActor) bird).setPosition(900, 40);
		GdxHost.tap(basket);
		GdxHost.frames(1);
	}

	@Test
	public void aBasketGivesAGiftInAFriendsCageAndItsBonusesUntilItIsEmpty() throws Exception {
		startToCage();
		Player player = Session.getInstance().player;
		CageItem feeder = ((ItemActor) GameStage.instance.getItems().get(0)).data;
		CageItem data = feeder.copy();
		data.id = "777";
		player.basketsByItem.put(777, new ArrayList<String>(Arrays.asList("1001", "1002")));
		Bonus left = new Bonus(new JSONObject("{coins:1,exp:1,feathers:1}"));
		player.bonusLists.put(777, new ArrayList<Bonus>(Arrays.asList(new Bonus(new JSONObject("{coins:30,exp:5,feathers:2}")), left)));
		// one frame a basket count, 0 to 3
		TextureAtlas.AtlasRegion region = feeder.atlas.findRegions(feeder.regionName).first();
		int[] shown = { -1 };
		BasketItem basket = new BasketItem(data, new Array<TextureAtlas.AtlasRegion>(new TextureAtlas.AtlasRegion[] { region, region, region, region })) {
			@Override
			public void setFrame(int index) {
				shown[0] = index;
				super.setFrame(index);
			}
		};
		assertEquals("two baskets", 2, shown[0]);
		GameStage.instance.addItem(basket, false);
		basket.setPosition(300, 30);

		// a friend's cage: a gift, of the kind the weights draw (here feathers), once in a while
		int coins = player.coins, feathers = player.feathers;
		ScreenInfo.mode = 2;
		player.config.giftsEnabled = true;
		player.config.giftProbabilities = new int[] { 0, 0, 0, 1, 0 };
		player.config.easterFeather = 4;
		player.config.easterGiftDelayForFriend = 60;
		tap(basket);
		shown().findViewById(R.id.btnSkip).performClick();
		GdxHost.frames(1);
		assertEquals(feathers + 4, player.feathers);
		assertEquals(1, shown[0]);
		assertNotNull(LocalStore.getInstance().getGiftRecord(player.userId));
		tap(basket);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(String.format(com.calnoria.android.game.ponygame.BirdGame.getInstance().mainActivity.getString(R.string.easter_gift_delay_message), "")));
		assertEquals(feathers + 4, player.feathers);
		ScreenInfo.mode = 1;

		// own cage: the list of bonuses; one taken pays, leaves the list and empties the last basket
		tap(basket);
		ViewGroup bonuses = (ViewGroup) shown().findViewById(R.id.bonus_list);
		assertEquals(2, bonuses.getChildCount());
		bonuses.getChildAt(0).performClick();
		GdxHost.frames(1);
		assertEquals(coins + 30, player.coins);
		assertEquals(feathers + 4 + 2, player.feathers);
		assertEquals(Arrays.asList(left), player.bonusLists.get(777));
		assertEquals(0, shown[0]);

		// empty, it opens nothing and pays nothing more; the game takes touches again
		Dialog last = ShadowDialog.getLatestDialog();
		tap(basket);
		assertSame(last, ShadowDialog.getLatestDialog());
		assertFalse(last.isShowing());
		assertEquals(coins + 30, player.coins);
		assertEquals(0, shown[0]);
		assertFalse(GameStage.instance.inputLocked);
	}
}
