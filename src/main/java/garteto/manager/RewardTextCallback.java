package garteto.manager;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import garteto.stage.GameStage;

/**
 * When the floating coin or feather text reaches its label, the labels show the new totals and
 * the state is saved (the experience too when save is set).
 */
class RewardTextCallback implements TweenCallback {
	final RewardTracker tracker;
	private final long newCoins;
	private final int newFeathers;
	private final boolean save;

	RewardTextCallback(RewardTracker tracker, long newCoins, int newFeathers, boolean save) {
		this.tracker = tracker;
		this.newCoins = newCoins;
		this.newFeathers = newFeathers;
		this.save = save;
	}

	public void onEvent(int type, BaseTween<?> source) {
		GameStage.instance.setCoinText(newCoins);
		GameStage.instance.setFeatherText(newFeathers);
		AppPreferences.getInstance().saveGameState(save, true, true, true);
	}
}
