package com.calnoria.android.game.ponygame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;

import java.lang.reflect.Proxy;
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
	}

	/** The surface appears with the given size: libGDX creates the game and resizes it. */
	public static void surface(int width, int height) {
		((AndroidGraphics) Gdx.graphics).onSurfaceChanged(GL10_NONE, width, height);
	}

	/** Runs n frames: each runs the posted runnables and renders. */
	public static void frames(int n) {
		AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
		for (int i = 0; i < n; i++)
			graphics.onDrawFrame(GL10_NONE);
	}
}
