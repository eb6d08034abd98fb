package com.calnoria.android.game.ponygame;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Part of the GPU stand-in: answers libGDX's Android backend that OpenGL ES 2.0 is there (Robolectric has no EGL). */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
