/*
 * Shows the toast that CacheKeys.makeToast builds for code 0 on BirdGame's current activity;
 * BirdDownloadTask uses it when the reply lacks "resources".
 */
package garteto.birds;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.util.CacheKeys;

class ShowShortToastRunnable implements Runnable {
    final BirdDownloadTask owner;

    ShowShortToastRunnable(BirdDownloadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CacheKeys.makeToast(BirdGame.getInstance().currentActivity, 0).show();
    }
}
