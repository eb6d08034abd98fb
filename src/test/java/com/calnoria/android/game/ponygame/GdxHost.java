package com.calnoria.android.game.ponygame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import com.calnoria.android.game.ponygame.activity.MainActivity;

import garteto.loading.AudioHolder;
import garteto.stage.GameStage;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.GameServer;

import java.io.IOException;
import java.lang.reflect.Proxy;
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

	/** Runs n frames: each runs the posted runnables and renders; the UI thread runs what was posted to it. */
	public static void frames(int n) {
		AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
		for (int i = 0; i < n; i++) {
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
		int port = GameServer.start();
		GameServer.reset();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	/** Starts the program as Android starts it, then the GPU stand-in and the surface. */
	public static MainActivity startGame() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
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

	/** Starts the game and runs it until the gameplay screen shows the player's cage. */
	public static MainActivity startToCage() {
		MainActivity activity = startGame();
		if (!framesUntil(() -> AudioHolder.instance != null && GameStage.instance != null
				&& BirdGame.getInstance().getScreen() == AudioHolder.instance && !GameStage.instance.getBirds().isEmpty(), 3000))
			throw new AssertionError("the game did not reach the cage");
		return activity;
	}
}
