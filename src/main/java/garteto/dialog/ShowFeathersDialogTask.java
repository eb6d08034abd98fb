/*
 * Runnable that buyPackage posts when feathers run short; it opens a new FeathersDialog on the
 * main activity with the transparent theme.
 */
package garteto.dialog;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;

class ShowFeathersDialogTask implements Runnable {

	final BuyExtraCurrencyDialog owner;
	
	ShowFeathersDialogTask(BuyExtraCurrencyDialog dialog) {
		super();
		this.owner = dialog;
	}

	public void run() {
		new FeathersDialog(BirdGame.getInstance().mainActivity,
				R.style.Theme_Transparent).show();
	}
	
}
