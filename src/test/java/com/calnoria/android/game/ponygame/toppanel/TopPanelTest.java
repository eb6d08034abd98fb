/*
 * Starts the game to the cage on a fresh local server and process, then works the top panel's
 * drawer through key events and view clicks. It checks each setting's effect on SoundManager,
 * AppPreferences and the activity.MainActivity preferences. Image quality, animation quality and
 * language each raise a restart dialog, which restartAsked cancels. The clear-cache and second
 * language steps confirm instead, which kills the process; the second test then starts a new one
 * on the same device name to see the chosen language in use.
 */
package com.calnoria.android.game.ponygame.toppanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.Spinner;
import android.widget.TextView;

import com.badlogic.gdx.audio.Music;
import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.android.game.ponygame.GdxHost;
import com.calnoria.android.game.ponygame.ShadowAndroidGraphics;
import com.calnoria.android.game.ponygame.StartTest;
import com.calnoria.android.game.ponygame.activity.MainActivity;
import com.calnoria.android.game.ponygame.view.DragableSpace;
import com.calnoria.ponygame.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

import garteto.dialog.HelpDialog;
import garteto.dialog.TutorialDialog;
import garteto.loading.GameplayScreen;
import garteto.manager.AppPreferences;
import garteto.manager.SoundManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class TopPanelTest {

	private MainActivity activity;
	private TopPanelManager panel;

	/**
	 * Each test gets its own server and its own process state.
	 */
	@Before
	public void server() throws Exception {
		GdxHost.startServer();
		GdxHost.newProcess("device-1");
	}

	/**
	 * Lets outstanding game work finish so it does not run into the next test.
	 */
	@After
	public void end() {
		GdxHost.settle();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// A second of main-looper time lets clicks that post work or animate finish before the
		// assertions.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	private void key(int keyCode) {
		activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		// the drawer's animation has time to end
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** dialog 12, "restart to apply", is up; Cancel closes it */
	private void restartAsked() {
		// Cancel is the skip button; the dialog must be closed afterwards.
		Dialog dialog = StartTest.shownDialog();
		assertEquals(activity.getString(R.string.restart_message), StartTest.text(dialog, R.id.confirm_message));
		dialog.findViewById(R.id.btnSkip).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void theTopPanelsSettings() throws Exception {
		activity = StartTest.toCage();
		// The top panel is created after the cage is shown, so frames run until it exists, for up
		// to 100.
		assertTrue(GdxHost.framesUntil(() -> BirdGame.getInstance().topPanel != null, 100));
		panel = BirdGame.getInstance().topPanel;

		// menu opens the drawer and closes it; back closes it
		key(KeyEvent.KEYCODE_MENU);
		assertTrue(panel.isDrawerOpen());
		key(KeyEvent.KEYCODE_MENU);
		assertFalse(panel.isDrawerOpen());
		key(KeyEvent.KEYCODE_MENU);
		// Menu reopened the drawer just before, so this checks that back closes it.
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(panel.isDrawerOpen());

		// music: every track of the game stops, and plays again; the choice is stored
		Music track = SoundManager.getInstance().getMusic("normalsoundtrack");
		assertTrue(track.isPlaying() && GameplayScreen.instance.music.isPlaying());
		click(R.id.toggleBtn_music);
		assertFalse(track.isPlaying() || GameplayScreen.instance.music.isPlaying());
		// The default passed is true, so reading false proves that false was stored.
		assertFalse(prefs().getBoolean("preference.music", true));
		click(R.id.toggleBtn_music);
		assertTrue(track.isPlaying() && GameplayScreen.instance.music.isPlaying());
		// Here the default is false, so reading true proves the stored value flipped back.
		assertTrue(prefs().getBoolean("preference.music", false));

		// sound: the sounds are off, stored
		click(R.id.toggleBtn_sound);
		assertFalse(SoundManager.getInstance().soundOn);
		assertFalse(prefs().getBoolean("preference.sound", true));

		// notifications
		boolean notifications = AppPreferences.getInstance().isNotificationsOn();
		click(R.id.toggleBtn_notification);
		assertEquals(!notifications, AppPreferences.getInstance().isNotificationsOn());

		// image and animation quality: stored, and a restart is asked for
		click(R.id.toggleBtn_img_quality);
		assertEquals(2, AppPreferences.getInstance().getImgQuality(0));
		restartAsked();
		click(R.id.toggleBtn_anim_quality);
		assertEquals(2, AppPreferences.getInstance().getAnimQuality(0));
		restartAsked();

		// language: the picker starts on the stored one; another is stored and asks for a restart
		Spinner languages = (Spinner) activity.findViewById(R.id.spinner_language);
		assertEquals(0, languages.getSelectedItemPosition());
		// Position 2 in the language list stores "ru".
		languages.setSelection(2);
		ShadowLooper.idleMainLooper();
		assertEquals("ru", AppPreferences.getInstance().getLanguageNewVersion());
		restartAsked();

		// tutorial and help
		key(KeyEvent.KEYCODE_MENU);
		click(R.id.btn_show_tutorial);
		assertTrue(StartTest.shownDialog() instanceof TutorialDialog);
		// Opening the tutorial also closes the drawer that menu had opened.
		assertFalse(panel.isDrawerOpen());
		// its right arrow turns the pages, and on the last page closes it
		DragableSpace pager = (DragableSpace) StartTest.shownDialog().findViewById(R.id.dragableSpace);
		// The right arrow on page p-1 moves to screen p; with three pages, clicks on pages 0 and 1
		// reach screens 1 and 2.
		for (int page = 1; page < pager.getChildCount(); page++) {
			pager.getChildAt(page - 1).findViewById(R.id.btn_right).performClick();
			assertEquals(page, pager.getCurrentScreen());
		}
		// The arrow on the last page has no next page, so it closes the tutorial.
		pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.btn_right).performClick();
		assertNull(StartTest.shownDialog());
		click(R.id.btn_show_help);
		assertTrue(StartTest.shownDialog() instanceof HelpDialog);
		StartTest.shownDialog().dismiss();

		// clear cache: the app's cache folder goes, dialog 25 says so, and its OK restarts the game
		File cache = new File(Environment.getExternalStorageDirectory(), "Android/data/com.calnoria.ponygame/.cache");
		// The started game has created the cache folder, so its removal below is a real change.
		assertTrue(cache.isDirectory());
		click(R.id.btn_clear_cache);
		assertFalse(cache.exists());
		Dialog cleared = StartTest.shownDialog();
		assertEquals(activity.getString(R.string.cache_cleared_message), StartTest.text(cleared, R.id.confirm_message));
		cleared.findViewById(R.id.btnSkip).performClick();
		// Robolectric records the process kill in place of ending the test.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void aLanguageChosenInThePanelShowsTheGameInItAfterTheRestart() throws Exception {
		activity = StartTest.toCage();
		assertTrue(GdxHost.framesUntil(() -> BirdGame.getInstance().topPanel != null, 100));
		((Spinner) activity.findViewById(R.id.spinner_language)).setSelection(3);
		ShadowLooper.idleMainLooper();
		// The buy button confirms the restart that the language change asked for.
		StartTest.shownDialog().findViewById(R.id.btnBuy).performClick();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		// A new process on the same device name reads the language stored before the kill.
		GdxHost.newProcess("device-1");
		activity = GdxHost.startToCage();
		assertTrue(GdxHost.framesUntil(() -> BirdGame.getInstance().topPanel != null, 100));
		// The panel's label and a resource string both come out in the chosen language once the
		// game restarts.
		assertEquals("Sprache", ((TextView) activity.findViewById(R.id.txt_language)).getText().toString());
		assertEquals("Einstellungen", activity.getString(R.string.label_settings));
	}

	private android.content.SharedPreferences prefs() {
		return activity.getSharedPreferences("activity.MainActivity", 0);
	}
}
