/*
 * Runs on the UI thread after a bird image download throws a non-JSON error, and shows the toast
 * CacheKeys builds for 3.
 */
package garteto.birds;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.util.CacheKeys;

class DownloadErrorToast implements Runnable {
    final BirdDownloadRunnable owner;

    DownloadErrorToast(BirdDownloadRunnable BirdDownloadRunnable) {
        this.owner = BirdDownloadRunnable;
    }

    @Override
    public void run() {
        CacheKeys.makeToast(BirdGame.getInstance().mainActivity, 3).show();
    }
}
