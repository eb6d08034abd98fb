package garteto.util;

import com.badlogic.gdx.Gdx;

import com.socialin.android.DebugLog;

/** Logs the frames per second every given number of seconds. */
public class FpsCounter implements Updateable {
	private final int seconds;
	private final String tag;
	private float time;

	public FpsCounter(int seconds, String tag) {
		this.seconds = seconds;
		this.tag = tag;
	}

	public void update(float delta) {
		time += delta;
		if (time >= seconds) {
			time = 0;
			DebugLog.debugTag(tag, "fps: " + Gdx.graphics.getFramesPerSecond());
		}
	}
}
