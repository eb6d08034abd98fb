package garteto.dialog;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.android.game.ponygame.activity.ShopDialog;

/**
 * UI thread: opens the shop on its dress-up tab for the pony BirdDialog made the current pony
 * (shopOpen makes the shop start on "head").
 */
class DressUpTask implements Runnable {

	final BirdDialog dialog;

	DressUpTask(BirdDialog dialog) {
		this.dialog = dialog;
	}

	public void run() {
		BirdGame.getInstance().mainActivity.shopOpen = true;
		new ShopDialog(BirdGame.getInstance().mainActivity).show();
	}
}
