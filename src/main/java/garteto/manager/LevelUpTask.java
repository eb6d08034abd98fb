package garteto.manager;

import com.calnoria.android.game.ponygame.BirdGame;

/** Run on the UI thread when the player reached a new level: shows the level-up dialog (8). */
class LevelUpTask implements Runnable {
	final RewardTracker tracker;

	LevelUpTask(RewardTracker tracker) {
		this.tracker = tracker;
	}

	public void run() {
		BirdGame.getInstance().mainActivity.showDialog(8);
	}
}
