/*
 * Holds the experience values captured when the tween was set up. When the tween fires, it passes
 * them unchanged to GameStage.instance.updateExpLabel, so the bar shows those values rather than
 * any computed on arrival.
 */
package garteto.manager;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import garteto.stage.GameStage;

/** When the floating experience text reaches the bar, the bar shows the new experience. */
class ExpTextCallback implements TweenCallback {
	final RewardTracker tracker;
	private final long newExp;
	private final int nextExp;
	private final int prevExp;
	private final int level;

	ExpTextCallback(RewardTracker tracker, long newExp, int nextExp, int prevExp, int level) {
		this.tracker = tracker;
		this.newExp = newExp;
		this.nextExp = nextExp;
		this.prevExp = prevExp;
		this.level = level;
	}

	public void onEvent(int type, BaseTween<?> source) {
		GameStage.instance.updateExpLabel(newExp, nextExp, prevExp, level);
	}
}
