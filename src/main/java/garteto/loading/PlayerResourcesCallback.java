/*
 * On the player-resources reply, loads BirdGame's items data if it is absent. When data is
 * present, it marks the loading screen finished and sets loadState to 1. If loading still yields
 * null, the same error path as a failed request runs.
 */
package garteto.loading;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.util.ScreenInfo;

import org.json.JSONObject;

class PlayerResourcesCallback implements garteto.api.ApiClient.LoadCallback {
    final LoadingScreen owner;

    PlayerResourcesCallback(LoadingScreen loadingScreen) {
        this.owner = loadingScreen;
    }

    public void onSuccess(JSONObject jSONObject) {
        if (BirdGame.getInstance().itemsData == null) {
            BirdGame.getInstance().itemsData = BirdGame.getInstance().loadItemsData();
        }
        if (BirdGame.getInstance().itemsData != null) {
            this.owner.finished = true;
            ScreenInfo.loadState = 1;
            return;
        }
        // Passing null as the response means the error dialog receives a null message.
        onError(null, null);
    }

    public void onError(String str, Exception exc) {
        // The player's resources are asked again once the error dialog is closed.
        this.owner.canPlay = true;
        // Clearing resultPending lets the loading screen issue the request again.
        this.owner.resultPending = false;
        BirdGame.getInstance().runOnUiThread(new ShowResourcesErrorTask(this, str));
    }
}
