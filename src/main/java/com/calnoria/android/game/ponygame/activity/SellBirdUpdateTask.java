package com.calnoria.android.game.ponygame.activity;

import garteto.actors.BabyBirdActor;
import garteto.manager.Session;
import garteto.manager.GameAnalytics;
import garteto.manager.RewardTracker;
import garteto.manager.ShopCatalog;
import garteto.model.Booster;
import garteto.model.Cage;
import garteto.stage.GameStage;

/**
 * Pays a sold bird's reward and removes it from the stage, player data and current cage. It
 * returns its items to the shop counts, then logs group and breed counts.
 */
class SellBirdUpdateTask implements Runnable {

    final SellBirdSuccessTask task;
    private final String birdId;

    SellBirdUpdateTask(SellBirdSuccessTask sellBirdSuccessTask, String birdId) {
        this.task = sellBirdSuccessTask;
        this.birdId = birdId;
    }

    @Override
    public void run() {
        BabyBirdActor bird = (BabyBirdActor) GameStage.instance.takeBirdById(this.birdId);
        int i;
        // A bird no longer on the stage is skipped entirely, so nothing else changes.
        if (bird != null) {
            // The sale's reward, shown at the bird's position.
            RewardTracker.getInstance().applyReward(8, bird.pony, true, bird.getX(), bird.getY(), true);
            Session.getInstance().player.removeBird(bird.pony);
            for (i = 0; i < ShopCatalog.getInstance().boosters.size(); i++) {
                Booster booster = ShopCatalog.getInstance().boosters.get(i);
                // Each shop item the bird wore has its count raised by one.
                if (bird.pony.clothes.contains(booster.getId())) {
                    booster.setCount(booster.getCount() + 1);
                }
            }
            Cage cage = Session.getInstance().getCurrentCage();
            cage.birds.remove(bird.pony);
            int group = Integer.parseInt(bird.pony.cageNumber);
            int breedId = Integer.parseInt(bird.pony.birdId);
            // The count is taken after the bird left cage.birds.
            int groupCount = cage.countInGroup(group);

            GameAnalytics.getInstance().trackEvent(10, groupCount, group, cage.index + 1, null);
            GameAnalytics.getInstance().trackEvent(1, groupCount, breedId, cage.index + 1, null);
        }
    }
}
