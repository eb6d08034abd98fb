package garteto.dialog;

import static garteto.dialog.BirdDialogTest.startToCage;
import static org.junit.Assert.*;

import android.widget.EditText;

import com.calnoria.android.game.ponygame.GdxHost;
import com.calnoria.android.game.ponygame.ShadowAndroidGraphics;
import com.calnoria.android.game.ponygame.activity.MainActivity;
import com.calnoria.ponygame.R;

import garteto.manager.ConfigHolder;
import garteto.model.Player;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import standin.GameServer;

/** The player's name change (ChangeNameDialog; nothing in the game opens it yet, so the test does). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class ChangeNameTest {

	@Test
	public void aTakenNameIsRefusedAndAFreeOneTaken() throws Exception {
		int port = GdxHost.startServer();
		MainActivity activity = startToCage();
		Player player = ConfigHolder.getInstance().player;
		String own = player.name;
		// another player, who holds a name already
		HttpURLConnection other = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/api/user").openConnection();
		other.setDoOutput(true);
		other.getOutputStream().write("client_id=another".getBytes("UTF-8"));
		String taken = new JSONObject(new Scanner(other.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getJSONObject("user").getString("name");

		ChangeNameDialog dialog = new ChangeNameDialog(activity, R.style.Theme_Transparent);
		dialog.show();
		EditText name = (EditText) dialog.findViewById(R.id.txt_name);
		name.setText(taken);
		dialog.findViewById(R.id.btnOk).performClick();
		String exists = activity.getString(R.string.name_exists);
		assertTrue(GdxHost.framesUntil(() -> exists.equals(ShadowToast.getTextOfLatestToast()), 500));
		assertEquals(own, player.name);
		assertEquals(own, GameServer.user(player.userId).getString("name"));
		assertTrue(dialog.isShowing());

		name.setText("Twilight");
		dialog.findViewById(R.id.btnOk).performClick();
		assertTrue(GdxHost.framesUntil(() -> "Twilight".equals(player.name), 500));
		assertFalse(dialog.isShowing());
		assertEquals("Twilight", GameServer.user(player.userId).getString("name"));
	}
}
