/*
 * Game-loop task run after a free item purchase succeeds: it puts the item on the bird's body
 * part, tracks event 30 with the item category and the bird's birdId, then hides the shop
 * progress.
 */
package com.calnoria.android.game.ponygame.activity;

import garteto.actors.PonyActor;
import garteto.manager.GameAnalytics;
import garteto.model.Booster;

class ItemBuySuccessTask implements Runnable {

    final PurchaseFreeCallback listener;
    private final PonyActor bird;
    private final Booster itemData;

    ItemBuySuccessTask(PurchaseFreeCallback purchaseFreeCallback, PonyActor pony, Booster booster) {
        this.listener = purchaseFreeCallback;
        this.bird = pony;
        this.itemData = booster;
    }

    @Override
    public void run() {
        this.bird.applyCloth(this.itemData.getId(), this.itemData.getBodyPart());
        GameAnalytics.getInstance().trackEvent(30, this.itemData.getCategory(), Integer.parseInt(this.bird.pony.birdId));
        this.listener.activity.hideProgress();
    }
}
