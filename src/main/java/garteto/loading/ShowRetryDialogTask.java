/*
 * Runnable that builds dialog 0 through CacheKeys.createDialog and shows it; this is the same
 * dialog ShowItemErrorTask shows.
 */
package garteto.loading;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.util.CacheKeys;

class ShowRetryDialogTask implements Runnable {
    final GameplayScreen owner;

    ShowRetryDialogTask(GameplayScreen audioHolder) {
        this.owner = audioHolder;
    }

    public void run() {
        CacheKeys.createDialog(BirdGame.getInstance().mainActivity, 0).show();
    }
}
