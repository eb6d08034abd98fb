/*
 * UI-thread runnable posted after a failed item download; it builds dialog 0 through
 * CacheKeys.createDialog and shows it.
 */
package garteto.loading;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.util.CacheKeys;

class ShowItemErrorTask implements Runnable {
    final ItemResponseCallback owner;

    ShowItemErrorTask(ItemResponseCallback itemResponseCallback) {
        this.owner = itemResponseCallback;
    }

    public void run() {
        CacheKeys.createDialog(BirdGame.getInstance().mainActivity, 0).show();
    }
}
