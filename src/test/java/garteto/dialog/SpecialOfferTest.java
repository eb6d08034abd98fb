package garteto.dialog;

import static garteto.dialog.BirdDialogTest.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.calnoria.android.game.ponygame.GdxHost;
import com.calnoria.android.game.ponygame.ShadowAndroidGraphics;
import com.calnoria.ponygame.R;

import garteto.manager.ConfigHolder;
import garteto.model.OfferData;
import garteto.model.Player;
import garteto.stage.GameStage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The special offer: the cage's prize button opens it, its buy button buys it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class SpecialOfferTest {

	@Before
	public void server() throws Exception {
		GdxHost.startServer();
	}

	static <T extends Actor> T first(Group group, Class<T> type) {
		for (Actor actor : group.getChildren()) {
			if (type.isInstance(actor))
				return type.cast(actor);
			T inner = actor instanceof Group ? first((Group) actor, type) : null;
			if (inner != null)
				return inner;
		}
		return null;
	}

	@Test
	public void anOfferBoughtInCoinsChargesCoins() throws Exception {
		startToCage();
		Player player = ConfigHolder.getInstance().player;
		// an offer of 300 coins and 5 feathers for 50 coins, as the user answer would bring it
		player.offers.add(new OfferData(new JSONObject("{title:'Deal',description:'More for less',time_left:3600,"
				+ "details:{coins:300,diamonds:5,currency:'coin',item_id:'0',new_price:'50',old_price:'100'}}")));
		GameStage.instance.restorePrize();
		GdxHost.tap(first(GameStage.instance.getRoot(), Button.class));
		assertTrue(SpecialOfferDialog.isShowing());

		int coins = player.coins, feathers = player.feathers;
		GdxHost.tap(first(GameStage.instance.getRoot(), TextButton.class));
		assertFalse(SpecialOfferDialog.isShowing());
		shown().findViewById(R.id.btnSkip).performClick();
		assertEquals(coins - 50 + 300, player.coins);
		assertEquals(feathers + 5, player.feathers);

		// too few coins: the coin shop, nothing charged
		player.coins = 49;
		GdxHost.tap(first(GameStage.instance.getRoot(), Button.class));
		GdxHost.tap(first(GameStage.instance.getRoot(), TextButton.class));
		shown().findViewById(R.id.btnSkip).performClick();
		assertTrue(shown() instanceof TransparentDialog);
		assertEquals(49, player.coins);
		assertEquals(feathers + 5, player.feathers);
	}
}
