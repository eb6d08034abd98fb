/*
 * Runnable that BuyExtraCurrencyDialog.buyPackage posts after a successful trade; it shows the
 * short buy_extra_succes toast through CacheKeys.showToast using the application context.
 */
package garteto.dialog;

import android.widget.Toast;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;
import garteto.util.CacheKeys;

class BuySuccessToastTask implements Runnable {
	
	final BuyExtraCurrencyDialog owner;
	
	BuySuccessToastTask(BuyExtraCurrencyDialog dialog) {
		super();
		this.owner = dialog;
	}

	public void run() {
		CacheKeys.showToast(BirdGame.getInstance().mainActivity.getApplicationContext(),
				BirdGame.getInstance().mainActivity.getString(R.string.buy_extra_succes), Toast.LENGTH_SHORT);
	}

}
