/*
 * Fills the session player's creatureCounts map from the creature_counts array and marks the owner
 * once any entry arrives. When no entry arrives, dialog 22 is shown on the UI thread. The session
 * is then opened on GameStage; if the stage is paused, the session flag is cleared again and
 * initShuffle is posted to the game loop instead.
 */
package garteto.loading;

import android.util.Log;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.manager.Session;
import garteto.stage.GameStage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CreatureCountsCallback implements garteto.api.ApiClient.LoadCallback {
    final GameplayScreen owner;

    CreatureCountsCallback(GameplayScreen audioHolder) {
        this.owner = audioHolder;
    }

    public void onSuccess(JSONObject json) throws JSONException {
        Log.d("index", "init creatures");
        JSONArray counts = json.getJSONArray("creature_counts");
        for (int i = 0; i < counts.length(); i++) {
            JSONObject count = (JSONObject) counts.get(i);
            // A missing count is stored as 0, and a repeated creature_id keeps the last value
            // read.
            Session.getInstance().player.creatureCounts.put(count.getInt("creature_id"), count.optInt("count", 0));
            // The flag is set inside the loop, so an empty array leaves it as it was before this
            // reply.
            this.owner.creatureCountsLoaded = true;
        }
        // A player with no creature yet is told that new ones wait in the card shuffle (dialog 22).
        if (!this.owner.creatureCountsLoaded) {
            BirdGame.getInstance().runOnUiThread(new ShowCreatureDialogTask(this.owner));
        }
        GameStage.sessionOpen = true;
        // While paused, the shuffle is handed to the game loop rather than leaving the session
        // open.
        if (GameStage.paused) {
            GameStage.sessionOpen = false;
            BirdGame.getInstance().postToGameLoop(new OpenCreaturesTask(this));
        }
    }

    public void onError(String response, Exception e) {
    }
}
