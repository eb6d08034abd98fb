package com.socialin.android;

import android.util.Log;

import com.calnoria.android.game.ponygame.BirdGame;

/**
 * The game's log, written to android.util.Log under the tag "PonyGame" (or the given tag) while
 * BirdGame.debugEnabled is set.
 */
public class DebugLog {
	private static final String TAG = "PonyGame";

	/** the message followed by the parts, e.g. log("download ", url, " took ", ms) */
	public static void log(String msg, Object... parts) {
		if (BirdGame.debugEnabled) {
			Log.d(TAG, msg + join(parts));
		}
	}

	public static void debug(Object msg) {
		if (BirdGame.debugEnabled) {
			Log.d(TAG, String.valueOf(msg));
		}
	}

	public static void debugTag(String tag, Object... parts) {
		if (BirdGame.debugEnabled) {
			Log.d(tag, join(parts));
		}
	}

	public static void info(String msg) {
		if (BirdGame.debugEnabled) {
			Log.i(TAG, msg);
		}
	}

	public static void warn(String msg) {
		if (BirdGame.debugEnabled) {
			Log.w(TAG, msg);
		}
	}

	public static void error(String msg) {
		if (BirdGame.debugEnabled) {
			Log.e(TAG, msg);
		}
	}

	public static void error(String msg, Throwable e) {
		if (BirdGame.debugEnabled) {
			Log.e(TAG, msg, e);
		}
	}

	private static String join(Object[] parts) {
		StringBuilder text = new StringBuilder();
		for (Object part : parts) {
			text.append(part);
		}
		return text.toString();
	}
}
