/*
 * Starts a game into the cage under Robolectric and checks how BirdGame reacts to connectivity
 * broadcasts, slow frames and restartApp. Each test gets a fresh server and a process named
 * device-1 from server(), and GdxHost.settle() runs after it. The helpers read state back: showing
 * counts open confirm dialogs by message, connectivity sends a broadcast and runs the main looper,
 * frameOf5s fakes the frame rate and five seconds of clock, and count counts substrings in the
 * snapshot XML.
 */
package com.calnoria.android.game.ponygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Process;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.calnoria.android.game.ponygame.activity.MainActivity;
import com.calnoria.ponygame.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import garteto.cache.CageResources;
import garteto.dialog.ServerErrorDialog;
import garteto.manager.Session;
import garteto.model.Bird;
import garteto.util.ScreenInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class BirdGameTest {

	@Before
	public void server() throws Exception {
		GdxHost.startServer();
		GdxHost.newProcess("device-1");
	}

	@After
	public void end() {
		GdxHost.settle();
	}

	/** the shown dialogs with this message */
	private static int showing(Context context, int message) {
		int n = 0;
		// The shown dialogs are copied into a HashSet so a dialog recorded twice counts once; only
		// dialogs still showing whose confirm_message text equals the string are counted.
		for (Dialog dialog : new java.util.HashSet<Dialog>(ShadowDialog.getShownDialogs()))
			if (dialog.isShowing() && dialog.findViewById(R.id.confirm_message) != null
					&& context.getString(message).equals(StartTest.text(dialog, R.id.confirm_message)))
				n++;
		return n;
	}

	private static void connectivity(MainActivity activity, boolean failover) {
		// EXTRA_IS_FAILOVER marks the broadcast as a failover; idling the main looper delivers it,
		// so its dialogs exist when the next line asserts.
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_IS_FAILOVER, failover));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void goingOfflineShowsOneOfflineDialogAndAFailoverTheServerError() {
		MainActivity activity = StartTest.toCage();
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();

		// the network goes: however often Android says so, one offline dialog, and its Retry keeps it while offline
		shadowOf(manager).setActiveNetworkInfo(null);
		connectivity(activity, false);
		connectivity(activity, false);
		// A third report, made directly rather than by broadcast, still leaves exactly one offline
		// dialog.
		BirdGame.getInstance().handleConnectionChange(false);
		assertEquals(1, showing(activity, R.string.gen_network_enable_msg));
		Dialog offline = ShadowDialog.getLatestDialog();
		// btnSkip is the dialog's Retry; while still offline the click leaves the dialog up, so
		// the count stays 1.
		offline.findViewById(R.id.btnSkip).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, showing(activity, R.string.gen_network_enable_msg));

		// the network is back: the offline dialog goes
		shadowOf(manager).setActiveNetworkInfo(network);
		connectivity(activity, false);
		assertEquals(0, showing(activity, R.string.gen_network_enable_msg));

		// a failover may have broken requests: the server error dialog, once; its Retry restarts the game
		connectivity(activity, true);
		connectivity(activity, true);
		// Two failover broadcasts still give a single server error dialog.
		assertEquals(1, showing(activity, R.string.error_request_failed));
		Dialog error = ShadowDialog.getLatestDialog();
		assertTrue(error instanceof ServerErrorDialog);
		assertEquals(activity.getString(R.string.retry), StartTest.text(error, R.id.btnSkip));
		error.findViewById(R.id.btnSkip).performClick();
		assertFalse(error.isShowing());
		// The Retry of the server error dismisses it and kills the process, which is how the game
		// restarts.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/** one frame 5 s after the last, on a device that has been drawing fps frames a second */
	private static void frameOf5s(int fps) throws Exception {
		// The private fps field of AndroidGraphics is set by reflection so that getFramesPerSecond
		// reports the given value on the next frame.
		Field field = AndroidGraphics.class.getDeclaredField("fps");
		field.setAccessible(true);
		field.set(Gdx.graphics, fps);
		// The clock moves 5 s before the frame, so each call lands as one new five-second tick.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
		GdxHost.frames(1);
	}

	@Test
	public void theLowFpsDialogComesAfterTheSlowTicksAndThenAfterTwiceAsMany() throws Exception {
		MainActivity activity = StartTest.toCage();
		// 30 slow ticks, then a fast one starts the count again
		for (int i = 0; i < 30; i++)
			frameOf5s(5);
		frameOf5s(30);
		for (int i = 0; i < 30; i++)
			frameOf5s(5);
		assertEquals(0, showing(activity, R.string.low_fps_message));
		// The fast frame reset the count, so this is the 31st slow tick in a row, the first that
		// brings the dialog.
		frameOf5s(5);
		assertEquals(1, showing(activity, R.string.low_fps_message));
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSkip).performClick();
		assertEquals(0, showing(activity, R.string.low_fps_message));

		// the threshold has doubled: 61 slow ticks in a row
		for (int i = 0; i < 29; i++)
			frameOf5s(5);
		assertEquals(0, showing(activity, R.string.low_fps_message));
		// The count did not reset at the dialog: 31 earlier ticks plus 29 make 60 with no dialog,
		// and this 61st brings it, twice the first run.
		frameOf5s(5);
		assertEquals(1, showing(activity, R.string.low_fps_message));
	}

	@Test
	public void restartSavesTheCageSnapshotAndRelaunchesByAlarm() throws Exception {
		MainActivity activity = StartTest.toCage();
		File snapshot = new File(Environment.getExternalStorageDirectory(), "Android/data/com.calnoria.ponygame/.cache/cage_data.xml");
		// the cache folder is gone: the snapshot makes it anew
		CageResources.deleteRecursively(snapshot.getParentFile());
		// three birds of colour 1 and one of colour 2, at most three written: taken by colour in turn
		List<Bird> birds = Session.getInstance().getCurrentCage().birds;
		Bird bird = birds.get(0);
		birds.clear();
		// Four copies of the first bird, three of colour 1 and one of colour 2; with maxBirds 3
		// the snapshot takes colours in turn, giving 1, 2, 1.
		for (String color : new String[] { "1", "1", "1", "2" }) {
			birds.add(bird.copy());
			birds.get(birds.size() - 1).color = color;
		}
		Session.getInstance().player.config.maxBirds = 3;

		long now = System.currentTimeMillis();
		BirdGame.getInstance().restartApp();

		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.getType());
		// The trigger lies between the time before restartApp plus 2500 ms and the current time
		// plus 2500 ms, so the alarm fires 2.5 s after the restart.
		assertTrue(alarm.getTriggerAtMs() >= now + 2500 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 2500);
		Intent relaunch = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		// the new player's cage: theme, one stick item on three poles, the feeder, the fixed item, the birds
		String xml = new String(Files.readAllBytes(snapshot.toPath()), "UTF-8");
		assertTrue(xml, xml.startsWith("<info><path image=\"" + ScreenInfo.imagesRoot + "\" xml=\"" + ScreenInfo.birdsXmlRoot + "\" />"
				+ "<themes><theme path=\"backgrounds/1.png\" embed=\"false\"/></themes><items>"));
		assertFalse(xml, xml.contains("\"null\""));
		assertEquals(xml, 3, count(xml, "type=\"stick\""));
		// The three stick poles alternate sides, left at 150, right at 300 and left at 450.
		assertTrue(xml, xml.contains("side=\"left\" y=\"150\"") && xml.contains("side=\"right\" y=\"300\"") && xml.contains("side=\"left\" y=\"450\""));
		assertEquals(xml, 1, count(xml, "type=\"feeder\""));
		assertEquals(xml, 1, count(xml, "itemId=\"243\""));
		assertEquals(xml, 3, count(xml, "<bird "));
		assertTrue(xml, xml.matches(".*<birds><bird color=\"1\"[^>]*/><bird color=\"2\"[^>]*/><bird color=\"1\"[^>]*/></birds>.*"));
		assertTrue(xml, xml.endsWith("</birds></info>"));
	}

	private static int count(String s, String part) {
		// The limit -1 keeps trailing empty pieces, so a match at the very end still counts:
		// "a=b=" split on "=" gives "a", "b", "" and so 2. Pattern.quote makes the part match
		// literally.
		return s.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}
}
