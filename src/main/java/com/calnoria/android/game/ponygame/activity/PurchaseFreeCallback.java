/*
 * Server callback for a free item purchase: on success it posts ItemBuySuccessTask to the game
 * loop, and on error it logs the response and posts ItemBuyErrorTask to the UI thread.
 */
package com.calnoria.android.game.ponygame.activity;

import com.calnoria.android.game.ponygame.BirdGame;
import com.socialin.android.DebugLog;
import garteto.actors.PonyActor;
import garteto.api.ApiClient.LoadCallback;
import garteto.model.Booster;

import org.json.JSONObject;

class PurchaseFreeCallback implements LoadCallback {

    final ShopDialog activity;
    private final PonyActor bird;
    private final Booster itemData;

    PurchaseFreeCallback(ShopDialog shopDialog, PonyActor pony, Booster booster) {
        this.activity = shopDialog;
        this.bird = pony;
        this.itemData = booster;
    }

    @Override
    public void onSuccess(JSONObject json) {
        // The json body is not read; the bird and item captured at construction decide what gets
        // applied.
        BirdGame.getInstance().postToGameLoop(new ItemBuySuccessTask(this, this.bird, this.itemData));
    }

    @Override
    public void onError(String response, Exception e) {
        DebugLog.log("error in response get item e:" + e + " response: " + response);
        BirdGame.getInstance().runOnUiThread(new ItemBuyErrorTask(this));
    }
}
