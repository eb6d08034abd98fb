package com.calnoria.android.game.ponygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.TextView;

import com.calnoria.android.game.ponygame.activity.MainActivity;
import com.calnoria.ponygame.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import garteto.actors.PonyActor;
import garteto.dialog.TutorialDialog;
import garteto.loading.GameplayScreen;
import garteto.loading.LoadingScreen;
import garteto.manager.AppPreferences;
import garteto.manager.Session;
import garteto.stage.GameStage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class StartTest {

	@Before
	public void server() throws Exception {
		GdxHost.startServer();
		GdxHost.newProcess("device-1");
	}

	@After
	public void end() {
		GdxHost.settle();
	}

	/** Starts the game to the cage of a first run, and closes the tutorial it shows there. */
	public static MainActivity toCage() {
		MainActivity activity = GdxHost.startToCage();
		assertTrue(GdxHost.framesUntil(() -> shownDialog() instanceof TutorialDialog, 1000));
		shownDialog().dismiss();
		return activity;
	}

	/** the Android dialog on screen, or null */
	public static Dialog shownDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	public static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void aNewPlayerIsLoadedStepByStepToTheCage() throws Exception {
		GdxHost.startGame();
		BirdGame game = BirdGame.getInstance();
		// frame by frame, each step is noted once it is done, with the screen showing then
		final List<String> steps = new ArrayList<String>();
		boolean reached = GdxHost.framesUntil(() -> {
			Session session = Session.getInstance();
			step(steps, "user", session != null);
			step(steps, "cage resources", session != null && session.player.cages.get(0).loaded);
			step(steps, "items data", game.itemsData != null);
			step(steps, "cage", GameStage.instance != null && game.getScreen() == GameplayScreen.instance
					&& GameStage.instance.getBirds().size() == 2);
			return steps.size() == 4;
		}, 3000);
		assertTrue(steps.toString(), reached);
		// the loading screen asks for the cage resources a frame after the user is loaded; the steps after
		// may end in the frame that shows the cage
		assertEquals("[user on LoadingScreen, cage resources, items data, cage on GameplayScreen]",
				steps.toString().replaceAll("(resources|data) on \\w+", "$1"));

		// the server made the player, whose birds are those on the stage
		String userId = Session.getInstance().player.userId;
		assertNotNull(GameServer.user(userId));
		List<String> names = new ArrayList<String>();
		for (Object bird : GameStage.instance.getBirds())
			names.add(((PonyActor) bird).pony.name);
		assertTrue(names.toString(), names.containsAll(Arrays.asList("Star", "Bella")));
	}

	private static void step(List<String> steps, String step, boolean done) {
		for (String s : steps)
			if (s.startsWith(step + " on "))
				return;
		if (done)
			steps.add(step + " on " + BirdGame.getInstance().getScreen().getClass().getSimpleName());
	}

	@Test
	public void aSavedGameIsOfferedAndRestored() throws Exception {
		toCage();
		String userId = Session.getInstance().player.userId;

		// a new install on the same device: the loading screen offers the saved game, Restore restores it
		reinstall();
		MainActivity activity = GdxHost.startGame();
		assertTrue(GdxHost.framesUntil(() -> shownDialog() != null, 1000));
		Dialog dialog = shownDialog();
		assertEquals(activity.getString(R.string.restore_game), text(dialog, R.id.confirm_title));
		assertEquals("Restore Game", text(dialog, R.id.btnSkip));
		assertEquals("New Game", text(dialog, R.id.btnBuy));
		assertTrue(BirdGame.getInstance().getScreen() instanceof LoadingScreen);

		dialog.findViewById(R.id.btnSkip).performClick();
		assertTrue(GdxHost.framesUntil(() -> Session.getInstance() != null, 1000));
		assertEquals(userId, Session.getInstance().player.userId);
		assertEquals(userId, AppPreferences.getInstance().getUserId());
		assertTrue(GdxHost.framesUntil(() -> shownDialog() instanceof TutorialDialog, 3000));
		assertEquals(2, GameStage.instance.getBirds().size());
		shownDialog().dismiss();

		// the next start loads the restored player without asking, and the items data from the cache
		File items = new File(Environment.getExternalStorageDirectory(), "Android/data/com.calnoria.ponygame/.cache/items/items_data.xml");
		assertTrue(items.setLastModified(1000));
		GdxHost.newProcess("device-1");
		GdxHost.startToCage();
		assertNull(shownDialog());
		assertEquals(userId, Session.getInstance().player.userId);
		assertEquals(1000, items.lastModified());

		// once more, and New Game: the server makes another player
		reinstall();
		GdxHost.startGame();
		assertTrue(GdxHost.framesUntil(() -> shownDialog() != null, 1000));
		shownDialog().findViewById(R.id.btnBuy).performClick();
		assertTrue(GdxHost.framesUntil(() -> shownDialog() instanceof TutorialDialog, 3000));
		assertNotEquals(userId, Session.getInstance().player.userId);
		assertNotNull(GameServer.user(Session.getInstance().player.userId));
	}

	/** the game is installed anew on the same device, whose game the server knows */
	private static void reinstall() throws Exception {
		GdxHost.settle();
		RuntimeEnvironment.getApplication().getSharedPreferences("activity.MainActivity", 0).edit().clear().commit();
		GdxHost.newProcess("device-1");
	}

	@Test
	public void aNewPlayersRestartGoesStraightToTheCage() throws Exception {
		toCage();
		String userId = Session.getInstance().player.userId;
		GdxHost.newProcess("device-1");
		GdxHost.startToCage();
		assertNull(shownDialog());
		assertEquals(userId, Session.getInstance().player.userId);
	}

	@Test
	public void aFailedLoginIsAskedAgainOnceTheNetworkOrTheServerIsBack() throws Exception {
		// the server out of reach: a port no server listens on
		System.setProperty("http.proxyPort", "1");
		MainActivity activity;
		try {
			// no network and no server: the offline dialog, and the failed login waits behind it
			activity = GdxHost.startGame();
			ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo network = manager.getActiveNetworkInfo();
			shadowOf(manager).setActiveNetworkInfo(null);
			activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			LoadingScreen loading = (LoadingScreen) BirdGame.getInstance().getScreen();
			GdxHost.frames(5);
			GdxHost.settle();
			assertTrue(loading.needsLogin);
			assertEquals(activity.getString(R.string.gen_network_enable_msg), text(shownDialog(), R.id.confirm_message));

			// the network is back, the server not yet: the login is asked again and fails with its message
			shadowOf(manager).setActiveNetworkInfo(network);
			shownDialog().findViewById(R.id.btnSkip).performClick();
			assertTrue(GdxHost.framesUntil(() -> shownDialog() != null, 1000));
			assertEquals(activity.getString(R.string.error_request_failed), text(shownDialog(), R.id.confirm_message));
			assertTrue(BirdGame.getInstance().getScreen() instanceof LoadingScreen);
		} finally {
			GdxHost.startServer();
		}
		// the server is back: OK asks again, and the new player reaches the cage
		shownDialog().findViewById(R.id.btnSkip).performClick();
		assertTrue(GdxHost.framesUntil(() -> shownDialog() instanceof TutorialDialog, 3000));
		assertEquals(2, GameStage.instance.getBirds().size());
	}
}
