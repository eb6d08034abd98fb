/*
 * Runs on the UI thread after reading a bird's download resources throws a JSONException, and
 * shows the toast CacheKeys builds for 0.
 */
package garteto.birds;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.util.CacheKeys;

class DownloadFailedToast implements Runnable {
    final BirdDownloadRunnable owner;

    DownloadFailedToast(BirdDownloadRunnable BirdDownloadRunnable) {
        this.owner = BirdDownloadRunnable;
    }

    @Override
    public void run() {
        CacheKeys.makeToast(BirdGame.getInstance().mainActivity, 0).show();
    }
}
