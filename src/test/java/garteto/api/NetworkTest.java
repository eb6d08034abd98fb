package garteto.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.provider.Settings;
import android.widget.EditText;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.android.game.ponygame.GdxHost;
import com.calnoria.android.game.ponygame.ShadowAndroidGraphics;
import com.calnoria.android.game.ponygame.activity.ShopDialog;
import com.calnoria.android.game.ponygame.activity.ShopTest;
import com.calnoria.ponygame.R;

import garteto.actors.ItemActor;
import garteto.actors.PonyActor;
import garteto.dialog.ChangeNameDialog;
import garteto.manager.Session;
import garteto.manager.RewardTracker;
import garteto.model.Player;
import garteto.stage.GameStage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.GameServer;

/** The game's requests to its server, through the code that makes them: login, renaming, the cage sync, a server gone. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class NetworkTest {

	@Before
	public void server() throws Exception {
		GdxHost.startServer();
	}

	/** true once the condition holds of the stored user; a failing lookup fails the test */
	static BooleanSupplier onServer(Player player, java.util.function.Predicate<JSONObject> condition) {
		return () -> {
			try {
				return condition.test(GameServer.user(player.userId));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		};
	}

	@Test
	public void aNewPlayerLogsInRenamesAndSyncsAndAFailedRequestShowsItsError() throws Exception {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		GdxHost.startToCage();
		if (ShadowDialog.getLatestDialog() != null)
			ShadowDialog.getLatestDialog().dismiss();

		// no saved game for this device: a new player, made by the server
		Player player = Session.getInstance().player;
		JSONObject stored = GameServer.user(player.userId);
		assertNotNull(stored);
		assertEquals(stored.getString("name"), player.name);
		assertEquals(2, GameStage.instance.getBirds().size());

		// renaming: the server takes the new name, and so does the player
		BirdGame.getInstance().runOnUiThread(() -> new ChangeNameDialog(BirdGame.getInstance().mainActivity, R.style.Theme_Transparent).show());
		GdxHost.frames(1);
		Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.txt_name)).setText("Rosie");
		rename.findViewById(R.id.btnOk).performClick();
		ShopTest.until(() -> "Rosie".equals(player.name) && !rename.isShowing());
		assertEquals("Rosie", GameServer.user(player.userId).getString("name"));

		// the cage's sync (its timer's job) stores what changed: money and the ponies' state
		PonyActor pony = (PonyActor) GameStage.instance.getBirds().get(0);
		pony.pony.happiness = 40;
		BirdGame.getInstance().postToGameLoop(() -> RewardTracker.getInstance().applyReward(22, Integer.valueOf(250), false));
		GdxHost.frames(1);
		assertEquals(750, player.coins);
		BirdGame.getInstance().postToGameLoop(() -> GameStage.instance.syncCageToServer());
		ShopTest.until(onServer(player, user -> user.optLong("coins") == 750));
		assertEquals(40, ShopTest.serverBird(player, pony.pony.id).getDouble("happiness"), 1);

		// the server gone: the shop's request fails, its callback shows the error and takes the progress down
		GameServer.stop();
		try {
			ShopDialog shop = ShopTest.openShopInCage();
			shop.findViewById(R.id.radioBtn_decorations).performClick();
			ShopTest.buy(shop, "Feeder").findViewById(R.id.btnBuy).performClick();
			ShopTest.until(() -> RuntimeEnvironment.getApplication().getString(R.string.error_request_failed).equals(ShadowToast.getTextOfLatestToast()));
			GdxHost.frames(2);
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			for (Object item : GameStage.instance.getItems())
				assertFalse(((ItemActor) item).data.itemId.equals("4"));
		} finally {
			GdxHost.startServer();
		}
		assertTrue(GameStage.instance.getBirds().size() == 2);
	}
}
