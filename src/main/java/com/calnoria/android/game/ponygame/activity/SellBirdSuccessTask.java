/*
 * Runs on the game loop after a sale succeeds and only posts SellBirdUpdateTask to the game loop,
 * deferring the reward and removal by one more post.
 */
package com.calnoria.android.game.ponygame.activity;

import com.calnoria.android.game.ponygame.BirdGame;

class SellBirdSuccessTask implements Runnable {

    final SellBirdResponseListener listener;
    private final String birdId;

    SellBirdSuccessTask(SellBirdResponseListener sellBirdResponseListener, String birdId) {
        this.listener = sellBirdResponseListener;
        this.birdId = birdId;
    }

    @Override
    public void run() {
        BirdGame.getInstance().postToGameLoop(new SellBirdUpdateTask(this, this.birdId));
    }
}
