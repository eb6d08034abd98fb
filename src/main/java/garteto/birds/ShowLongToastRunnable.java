/*
 * Shows the toast that CacheKeys.makeToast builds for code 3 on BirdGame's current activity;
 * BirdDownloadTask uses it for failures other than JSONException.
 */
package garteto.birds;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.util.CacheKeys;

class ShowLongToastRunnable implements Runnable {
    final BirdDownloadTask owner;

    ShowLongToastRunnable(BirdDownloadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CacheKeys.makeToast(BirdGame.getInstance().currentActivity, 3).show();
    }
}
