/*
 * Game-loop task run after a paid item request succeeds: it dresses the bird, records three
 * analytics events and then hides the shop progress.
 */
package com.calnoria.android.game.ponygame.activity;

import garteto.actors.PonyActor;
import garteto.manager.Session;
import garteto.manager.GameAnalytics;
import garteto.model.Booster;
import garteto.model.Cage;

class ItemGetSuccessTask implements Runnable {

    final PurchaseCallback listener;
    private final PonyActor bird;
    private final Booster itemData;

    ItemGetSuccessTask(PurchaseCallback purchaseCallback, PonyActor pony, Booster booster) {
        this.listener = purchaseCallback;
        this.bird = pony;
        this.itemData = booster;
    }

    @Override
    public void run() {
        this.bird.applyCloth(this.itemData.getId(), this.itemData.getBodyPart());
        // The item id must be numeric; it is parsed and sent as the breed id in event 31.
        int breedID = Integer.valueOf(this.itemData.getId());
        Cage cage = Session.getInstance().getCurrentCage();
        // The cage index starts at zero, so adding one logs it from one: index 0 is reported as 1.
        GameAnalytics.getInstance().trackEvent(31, 1, breedID, cage.index + 1, null);
        GameAnalytics.getInstance().trackEvent(30, this.itemData.getCategory(), Integer.parseInt(this.bird.pony.birdId));
        GameAnalytics.getInstance().trackEvent(18, this.itemData.getSellsFor());
        this.listener.activity.hideProgress();
    }
}
