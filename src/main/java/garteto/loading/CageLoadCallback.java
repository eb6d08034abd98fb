/*
 * On a successful cage load, looks up the session player's cage by the captured id and lets that
 * cage parse the reply. It then posts the owner's shared cageUpdate runnable to the game loop.
 */
package garteto.loading;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.manager.Session;
import garteto.api.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

class CageLoadCallback extends ApiClient.JsonTask {
    final GameplayScreen owner;
    private final String cageId;

    CageLoadCallback(GameplayScreen audioHolder, String cageId) {
        this.owner = audioHolder;
        this.cageId = cageId;
    }

    public void onSuccess(JSONObject json) throws JSONException {
        // The shared runnable's cage field is overwritten on each reply, so the last reply to
        // arrive is the one drawn.
        this.owner.cageUpdate.cage = Session.getInstance().player.getCage(this.cageId);
        this.owner.cageUpdate.cage.parseCage(json);
        BirdGame.getInstance().postToGameLoop(this.owner.cageUpdate);
    }
}
