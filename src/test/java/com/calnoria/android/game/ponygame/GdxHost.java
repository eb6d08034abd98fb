package com.calnoria.android.game.ponygame;

import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import com.calnoria.android.game.ponygame.activity.MainActivity;

import garteto.actors.PonyActor;
import garteto.loading.GameplayScreen;
import garteto.manager.Session;
import garteto.stage.GameStage;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import standin.GameServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * The device stand-in: the GPU. A GL20 that draws nothing but reports shaders compiled and programs linked,
 * and frames driven as Android's GL thread drives them (surface changed once, then one draw call a frame).
 */
public final class GdxHost {

	private static final GL10 GL10_NONE = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class[] { GL10.class }, (proxy, method, args) -> null);

	private GdxHost() {
	}

	/** Puts the GL stand-in into Gdx.gl / Gdx.gl20. Call after the activity has initialised libGDX. */
	public static void installGl() {
		GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] { GL30.class },
				(proxy, method, args) -> {
					String name = method.getName();
					if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
						((IntBuffer) args[2]).put(0, 1);
					if (name.equals("glGetIntegerv"))
						((IntBuffer) args[1]).put(0, 4096);
					Class<?> r = method.getReturnType();
					if (r == int.class)
						return 1;
					if (r == boolean.class)
						return true;
					if (r == String.class)
						return "";
					if (r == float.class)
						return 0f;
					return null;
				});
		Gdx.gl = Gdx.gl20 = gl;
		Gdx.graphics.setGL20(gl);
	}

	/** The surface appears with the given size: libGDX creates the game and resizes it. */
	public static void surface(int width, int height) {
		((AndroidGraphics) Gdx.graphics).onSurfaceChanged(GL10_NONE, width, height);
	}

	/**
	 * Runs n frames of 20 ms of the device's clock each: each runs the posted runnables and renders; the UI
	 * thread runs what was posted to it.
	 */
	public static void frames(int n) {
		AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
		for (int i = 0; i < n; i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(20));
			graphics.onDrawFrame(GL10_NONE);
			ShadowLooper.idleMainLooper();
		}
	}

	/** Runs frames until the condition holds, letting the network threads answer; false after maxFrames. */
	public static boolean framesUntil(BooleanSupplier condition, int maxFrames) {
		for (int i = 0; i < maxFrames; i++) {
			if (condition.getAsBoolean())
				return true;
			frames(1);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return condition.getAsBoolean();
	}

	/**
	 * The stand-in game server on 127.0.0.1, with no users yet; every HTTP request of the game goes to it
	 * through the proxy setting.
	 */
	public static int startServer() throws IOException {
		// the Easter intro, shown at each start until its item is taken, stays off unless a run turns it on
		System.setProperty("standin.easter", System.getProperty("standin.easter", "0"));
		int port = GameServer.start();
		GameServer.reset();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	/** What another player's game asks the stand-in server (form fields "key=value&..."): its answer. */
	public static JSONObject request(String endpoint, String form) throws Exception {
		HttpURLConnection request = (HttpURLConnection) new URL("http://127.0.0.1:" + GameServer.start() + "/api/" + endpoint).openConnection();
		request.setDoOutput(true);
		request.getOutputStream().write(form.getBytes("UTF-8"));
		return new JSONObject(new Scanner(request.getInputStream(), "UTF-8").useDelimiter("\\A").next());
	}

	/** Starts the program as Android starts it, then the GPU stand-in and the surface. */
	public static MainActivity startGame() {
		// an hour of music: a looping track never comes round in a test
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		installGl();
		surface(800, 480);
		return activity;
	}

	/** A finger taps the middle of the actor on its stage, as the touch screen reports it. */
	public static void tap(Actor actor) {
		Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		Stage stage = actor.getStage();
		stage.stageToScreenCoordinates(at);
		stage.touchDown((int) at.x, (int) at.y, 0, 0);
		stage.touchUp((int) at.x, (int) at.y, 0, 0);
	}

	/**
	 * What a new process of the app on the device starts with: the device's id and none of the program's
	 * statics from an earlier game in this JVM (the session, the gameplay screen and its stage), whose
	 * requests have ended.
	 */
	public static void newProcess(String androidId) throws Exception {
		// the earlier game's requests end with its process
		if (Gdx.graphics != null)
			settle();
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
		Field session = Session.class.getDeclaredField("instance");
		session.setAccessible(true);
		session.set(null, null);
		GameplayScreen.instance = null;
		GameStage.instance = null;
	}

	/**
	 * Runs the game until the requests it made have ended and their answers are handed on (no request
	 * for three frames), as they are before its process ends, or they would reach the next game of this JVM.
	 */
	public static void settle() {
		final int[] quiet = { 0 };
		assertTrue(GdxHost.framesUntil(() -> (quiet[0] = busy() ? 0 : quiet[0] + 1) >= 3, 3000));
	}

	private static boolean busy() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			Thread.State state = thread.getState();
			if (thread.getName().startsWith("Thread-")
					|| thread.getName().equals("server-request") && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED))
				return true;
		}
		return false;
	}

	/** A finger taps the bird in the cage; the other birds are put out of the way first. */
	public static void tapBird(PonyActor bird) {
		for (Object other : GameStage.instance.getBirds())
			((PonyActor) other).setPosition(other == bird ? 120 - GameStage.instance.getStageContentX() : 900, 40);
		Vector2 at = GameStage.instance.stageToScreenCoordinates(new Vector2(120, 40 + bird.getHeight() / 2));
		GameStage.instance.touchDown((int) at.x, (int) at.y, 0, 0);
		GameStage.instance.touchUp((int) at.x, (int) at.y, 0, 0);
	}

	/** Starts the game and runs it until the gameplay screen shows the player's cage. */
	public static MainActivity startToCage() {
		MainActivity activity = startGame();
		if (!framesUntil(() -> GameplayScreen.instance != null && GameStage.instance != null
				&& BirdGame.getInstance().getScreen() == GameplayScreen.instance && !GameStage.instance.getBirds().isEmpty(), 3000))
			throw new AssertionError("the game did not reach the cage");
		return activity;
	}
}
