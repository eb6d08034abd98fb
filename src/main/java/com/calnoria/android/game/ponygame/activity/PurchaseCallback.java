/*
 * Server callback for a paid item request: on success it posts ItemGetSuccessTask to the game
 * loop, and on error it logs the response and posts ItemGetErrorTask to the UI thread.
 */
package com.calnoria.android.game.ponygame.activity;

import com.calnoria.android.game.ponygame.BirdGame;
import com.socialin.android.DebugLog;
import garteto.actors.PonyActor;
import garteto.api.ApiClient.LoadCallback;
import garteto.model.Booster;

import org.json.JSONObject;

class PurchaseCallback implements LoadCallback {

    final ShopDialog activity;
    private final PonyActor bird;
    private final Booster itemData;

    PurchaseCallback(ShopDialog shopDialog, PonyActor pony, Booster booster) {
        this.activity = shopDialog;
        this.bird = pony;
        this.itemData = booster;
    }

    @Override
    public void onSuccess(JSONObject json) {
        // The json body is not read; the bird and item captured at construction decide what gets
        // applied.
        BirdGame.getInstance().postToGameLoop(new ItemGetSuccessTask(this, this.bird, this.itemData));
    }

    @Override
    public void onError(String response, Exception error) {
        DebugLog.log("error in response get item e:" + error + " response: " + response);
        BirdGame.getInstance().runOnUiThread(new ItemGetErrorTask(this));
    }
}
