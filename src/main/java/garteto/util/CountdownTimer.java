package garteto.util;

import com.calnoria.android.game.ponygame.BirdGame;

/**
 * Calls its listener every duration seconds of game time while it is registered with
 * BirdGame.addUpdateable; a one-shot timer calls it once and then leaves the updateables.
 * getElapsed() is the time since the timer started. Running it (as a Runnable) stops it.
 */
public class CountdownTimer implements Updateable, Runnable {

	public interface TickListener {
		void onTick(CountdownTimer timer);
	}

	public float duration;
	private final boolean repeat;
	private final TickListener listener;
	private boolean running;
	private float time;
	private float elapsed;

	public CountdownTimer(float duration, boolean repeat, boolean running, TickListener listener) {
		this.duration = duration;
		this.repeat = repeat;
		this.running = running;
		this.listener = listener;
	}

	public CountdownTimer(float duration, boolean repeat, TickListener listener) {
		this(duration, repeat, true, listener);
	}

	public CountdownTimer(float duration, TickListener listener) {
		this(duration, false, true, listener);
	}

	public void update(float delta) {
		if (!running) {
			return;
		}
		time += delta;
		elapsed += delta;
		if (time >= duration) {
			time -= duration;
			if (!repeat) {
				dispose();
			}
			listener.onTick(this);
		}
	}

	public float getElapsed() {
		return elapsed;
	}

	/** starts counting again from 0 towards the given duration */
	public void restart(float duration) {
		this.duration = duration;
		time = 0;
		running = true;
	}

	/** stops the timer and takes it out of the game's updateables */
	public void dispose() {
		running = false;
		BirdGame.getInstance().postToGameLoop(new Runnable() {
			public void run() {
				BirdGame.getInstance().removeUpdateable(CountdownTimer.this);
			}
		});
	}

	public void run() {
		dispose();
	}
}
