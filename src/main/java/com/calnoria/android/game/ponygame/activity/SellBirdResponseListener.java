package com.calnoria.android.game.ponygame.activity;

import com.calnoria.android.game.ponygame.BirdGame;
import com.socialin.android.DebugLog;
import garteto.api.ApiClient.LoadCallback;
import garteto.util.CacheKeys;

import org.json.JSONObject;

/**
 * Server result of a bird sale. Only success changes game state; an error is logged and told.
 */
class SellBirdResponseListener implements LoadCallback {

    final SellBirdClickListener listener;
    private final String birdId;

    SellBirdResponseListener(SellBirdClickListener sellBirdClickListener, String birdId) {
        this.listener = sellBirdClickListener;
        this.birdId = birdId;
    }

    @Override
    public void onSuccess(JSONObject json) {
        this.listener.activity.onBirdSold();
        // Removing the bird is queued to the game loop because it touches the stage and actors.
        BirdGame.getInstance().postToGameLoop(new SellBirdSuccessTask(this, this.birdId));
    }

    @Override
    public void onError(String response, Exception error) {
        DebugLog.log("sell bird error, response: " + response + " e: " + error);
        this.listener.activity.hideProgress();
        // The bird stays and nothing is paid; the player is told the sale failed.
        BirdGame.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                CacheKeys.makeToast(BirdGame.getInstance().mainActivity, 0).show();
            }
        });
    }
}
