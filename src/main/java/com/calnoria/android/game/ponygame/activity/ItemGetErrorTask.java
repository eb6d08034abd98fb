package com.calnoria.android.game.ponygame.activity;

import com.calnoria.android.game.ponygame.BirdGame;
import garteto.util.CacheKeys;

/**
 * Shows the generic error message after a failed item request and hides the shop progress, on
 * the UI thread.
 */
class ItemGetErrorTask implements Runnable {

    final PurchaseCallback listener;

    ItemGetErrorTask(PurchaseCallback purchaseCallback) {
        this.listener = purchaseCallback;
    }

    @Override
    public void run() {
        CacheKeys.makeToast(BirdGame.getInstance().mainActivity, 0).show();
        this.listener.activity.hideProgress();
    }
}
