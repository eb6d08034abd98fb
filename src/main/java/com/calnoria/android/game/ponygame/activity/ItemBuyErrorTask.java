package com.calnoria.android.game.ponygame.activity;

import com.calnoria.android.game.ponygame.BirdGame;
import garteto.util.CacheKeys;

/**
 * Shows the generic error message after a failed request and hides the shop progress, on the UI
 * thread.
 */
class ItemBuyErrorTask implements Runnable {

    final PurchaseFreeCallback listener;

    ItemBuyErrorTask(PurchaseFreeCallback purchaseFreeCallback) {
        this.listener = purchaseFreeCallback;
    }

    @Override
    public void run() {
        CacheKeys.makeToast(BirdGame.getInstance().mainActivity, 0).show();
        this.listener.activity.hideProgress();
    }
}
