/*
 * Reparses the cage already held by the owner's cageRefresh runnable with the new reply, then
 * posts that runnable to the game loop.
 */
package garteto.loading;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.api.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

class CageRefreshCallback extends ApiClient.JsonTask {
    final GameplayScreen owner;

    CageRefreshCallback(GameplayScreen audioHolder) {
        this.owner = audioHolder;
    }

    public void onSuccess(JSONObject json) throws JSONException {
        // cageRefresh.cage must already be set, for example by CageInfoCallback, before this reply
        // arrives.
        this.owner.cageRefresh.cage.parseCage(json);
        BirdGame.getInstance().postToGameLoop(this.owner.cageRefresh);
    }
}
