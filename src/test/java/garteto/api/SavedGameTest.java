/*
 * Builds a saved game on the server through the same HTTP endpoints the game uses, then starts the
 * game on that device and checks the restore. The post helper sends url-encoded form fields and
 * parses the JSON reply; the test uses it to create a new game and then sync a changed pony and
 * coins. Only after that does it set the device id and start the game, so the login finds the
 * stored user and shows the restore prompt.
 */
package garteto.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.provider.Settings;
import android.widget.TextView;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.android.game.ponygame.GdxHost;
import com.calnoria.android.game.ponygame.ShadowAndroidGraphics;
import com.calnoria.android.game.ponygame.activity.ShopTest;
import com.calnoria.ponygame.R;

import garteto.actors.PonyActor;
import garteto.loading.GameplayScreen;
import garteto.manager.Session;
import garteto.model.Player;
import garteto.stage.GameStage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** A device whose game the server keeps: the login offers to restore it, and the user load brings back what was synced. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class SavedGameTest {

	/**
	 * Runs before each test, so the posts below and the game's own login have a server to reach.
	 */
	@Before
	public void server() throws Exception {
		GdxHost.startServer();
	}

	/** a request of the stand-in's protocol, sent to the game's server address */
	static JSONObject post(String endpoint, String... fields) throws Exception {
		StringBuilder body = new StringBuilder();
		// Fields are name/value pairs: ("a", "1", "b", "x y") gives "a=1&b=x+y"; an odd count
		// throws on fields[i + 1].
		for (int i = 0; i < fields.length; i += 2)
			body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		HttpURLConnection connection = (HttpURLConnection) new URL(RuntimeEnvironment.getApplication().getString(R.string.server_url) + endpoint).openConnection();
		// Writing a body turns the connection's default GET into a POST.
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		// Reading the reply completes the request; an error status throws here and fails the test.
		try (InputStream in = connection.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		}
	}

	@Test
	public void aSavedGameIsRestoredWithWhatWasSynced() throws Exception {
		// the device's game, played and synced before: 250 coins earned, a pony less happy
		JSONObject saved = post("user", "client_id", "device-2", "new_game", "1");
		String userId = saved.getJSONObject("user").getString("user_id");
		String ponyId = saved.getJSONArray("birds").getJSONObject(0).getString("user_parrot_id");
		JSONArray birds = new JSONArray().put(new JSONObject().put("user_parrot_id", ponyId).put("happiness", 40).put("hunger", 60)
				.put("value", 100).put("stage", 3).put("can_breed", 1));
		post("cage/sync", "user_id", userId, "coins", "250", "birds", birds.toString());

		// The same id the posts used as client_id, so the login matches the saved user.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-2");
		GdxHost.startGame();
		// The login runs asynchronously, so the test waits for its dialog to appear.
		ShopTest.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog found = ShadowDialog.getLatestDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.gameFound), ((TextView) found.findViewById(R.id.confirm_message)).getText().toString());
		assertEquals("Restore Game", ((TextView) found.findViewById(R.id.btnSkip)).getText().toString());
		found.findViewById(R.id.btnSkip).performClick();
		// Waits for the restored cage to be on screen with both ponies loaded before reading the
		// player.
		ShopTest.until(() -> GameplayScreen.instance != null && BirdGame.getInstance().getScreen() == GameplayScreen.instance
				&& GameStage.instance.getBirds().size() == 2);

		Player player = Session.getInstance().player;
		assertEquals(userId, player.userId);
		assertEquals(750, player.coins);
		PonyActor pony = GameStage.instance.findBirdById(ponyId);
		assertEquals(40f, pony.pony.happiness, 1f);
		assertEquals(60f, pony.pony.hunger, 1f);
		assertTrue(!found.isShowing());
	}
}
