/*
 * Shows, on the UI thread, the not_enough_extra message formatted with the player's configured
 * extraCost. The cost is read when the toast runs, not when this runnable is created.
 */
package garteto.birds;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;

import garteto.manager.Session;
import garteto.util.CacheKeys;

class NotEnoughExtraToast implements Runnable {
    final ShuffleScreen owner;

    NotEnoughExtraToast(ShuffleScreen ShuffleScreen) {
        this.owner = ShuffleScreen;
    }

    @Override
    public void run() {
        CacheKeys.showToast(BirdGame.getInstance().mainActivity, BirdGame.getInstance().mainActivity.getString(R.string.not_enough_extra, new Object[]{Integer.valueOf(Session.getInstance().player.config.extraCost)}), 0);
    }
}
