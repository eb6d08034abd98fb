package garteto.loading;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.TextView;

import com.badlogic.gdx.math.MathUtils;
import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.android.game.ponygame.GdxHost;
import com.calnoria.android.game.ponygame.ShadowAndroidGraphics;
import com.calnoria.android.game.ponygame.StartTest;
import com.calnoria.android.game.ponygame.activity.MainActivity;
import com.calnoria.ponygame.R;

import garteto.actors.ItemActor;
import garteto.dialog.InventoryDialog;
import garteto.manager.Session;
import garteto.manager.GameManager;
import garteto.model.CandyCounter;
import garteto.model.Player;
import garteto.stage.GameStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.GameServer;

/**
 * After the cage loads: a friend's gift is shown with dialog 24, and the special collection's item, which
 * the Easter intro places in the cage, shows the collection's progress (InventoryDialog), where it joined
 * and again there after a restart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class GiftAndSpecialItemTest {

	@Test
	public void aGiftIsShownAndCreditedAndTheSpecialItemShowsTheCandies() throws Exception {
		GdxHost.startServer();
		GdxHost.newProcess("device-gifted");
		// a friend's game sends the player, whom the server knows already, extra currency
		String userId = GdxHost.request("user", "client_id=device-gifted").getJSONObject("user").getString("user_id");
		String friend = GdxHost.request("user", "client_id=a-friend").getJSONObject("user").getString("user_id");
		GdxHost.request("gift/send", "user_id=" + friend + "&receiver_id=" + userId + "&type=extra_currency&amount=5&message=For+you");

		// the game restored on this device shows the gift once the cage has loaded; OK credits it
		MainActivity activity = GdxHost.startGame();
		assertTrue(GdxHost.framesUntil(() -> StartTest.shownDialog() != null, 1000));
		StartTest.shownDialog().findViewById(R.id.btnSkip).performClick();
		assertTrue(GdxHost.framesUntil(() -> activity.dialogInfo != null, 3000));
		Dialog gift = StartTest.shownDialog();
		ViewGroup panel = (ViewGroup) ((ViewGroup) gift.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Player " + friend + ": For you", ((TextView) panel.getChildAt(1)).getText().toString());
		Player player = Session.getInstance().player;
		int extra = player.extraCurrency;
		panel.getChildAt(2).performClick();
		assertFalse(gift.isShowing());
		assertEquals(extra + 5, player.extraCurrency);
		// the next sync brings the credit to the server, which then forgets the gift
		BirdGame.getInstance().postToGameLoop(() -> GameStage.instance.syncCageToServer());
		GdxHost.settle();
		assertEquals(5, GameServer.user(userId).getInt("extra_currency"));
		assertEquals(0, GameServer.user(userId).getJSONArray("gifts").length());

		// the session's start with Easter on (the tests run the stand-in with it off): "Get it" places the item in its zone
		player.config.easterEnabled = true;
		GameplayScreen.instance.startSession();
		ShadowLooper.idleMainLooper();
		MathUtils.random.setSeed(5);
		ShadowDialog.getLatestDialog().findViewById(R.id.hl_intro_getit_btn).performClick();
		assertTrue(GdxHost.framesUntil(() -> specialItem() != null, 500));
		// a tap where it landed shows the candies of collection 1, two of them collected
		SparseArray<CandyCounter> candies = GameManager.getInstance().getCandies(1);
		GameManager.getInstance().markCollected(candies.keyAt(0), 1);
		GameManager.getInstance().markCollected(candies.keyAt(2), 1);
		GdxHost.tap(specialItem());
		ShadowLooper.idleMainLooper();
		InventoryDialog dialog = (InventoryDialog) StartTest.shownDialog();
		assertEquals("1/1", StartTest.text(dialog, R.id.candy_text1));
		assertEquals("0/1", StartTest.text(dialog, R.id.candy_text2));
		assertEquals("1/1", StartTest.text(dialog, R.id.candy_text3));

		// after a restart the item stands where it joined, and a tap there shows the candies again
		dialog.dismiss();
		float x = specialItem().getItemX(), y = specialItem().getItemY();
		GdxHost.newProcess("device-gifted");
		GdxHost.startToCage();
		// the loaded item drops to its spot
		assertTrue(GdxHost.framesUntil(() -> specialItem() != null && Math.abs(specialItem().getItemY() - y) < 0.01, 500));
		assertEquals(x, specialItem().getItemX(), 0.01);
		GdxHost.tap(specialItem());
		ShadowLooper.idleMainLooper();
		assertTrue(StartTest.shownDialog() instanceof InventoryDialog);
	}

	private static ItemActor specialItem() {
		for (Object item : GameStage.instance.getItems())
			if (((ItemActor) item).data.itemId.equals("234"))
				return (ItemActor) item;
		return null;
	}
}
