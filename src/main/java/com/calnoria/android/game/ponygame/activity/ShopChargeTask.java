package com.calnoria.android.game.ponygame.activity;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.manager.RewardTracker;

/**
 * Game loop: charges a shop purchase (RewardTracker type 22 for coins, 23 for feathers, with the
 * negative price), then refreshes the shop's top bar and pages.
 */
class ShopChargeTask implements Runnable {
    final ShopDialog owner;
    private final int rewardType;
    private final int amount;

    ShopChargeTask(ShopDialog owner, int rewardType, int amount) {
        this.owner = owner;
        this.rewardType = rewardType;
        this.amount = amount;
    }

    @Override
    public void run() {
        RewardTracker.getInstance().applyReward(rewardType, Integer.valueOf(amount), true);
        BirdGame.getInstance().runOnUiThread(new ShopRefreshTask(owner));
    }
}
