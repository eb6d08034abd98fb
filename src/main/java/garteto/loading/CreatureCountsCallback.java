package garteto.loading;

import android.util.Log;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.manager.ConfigHolder;
import garteto.stage.GameStage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CreatureCountsCallback implements garteto.api.ErrorLogger.LoadCallback {
    final AudioHolder owner;

    CreatureCountsCallback(AudioHolder audioHolder) {
        this.owner = audioHolder;
    }

    public void onSuccess(JSONObject jSONObject) throws JSONException {
        Log.d("index", "init creatures");
        JSONArray jSONArray = jSONObject.getJSONArray("creature_counts");
        for (int i = 0; i < jSONArray.length(); i++) {
            JSONObject jSONObject2 = (JSONObject) jSONArray.get(i);
            // A missing count defaults to 0, but a missing creature_id throws JSONException.
            ConfigHolder.getInstance().player.creatureCounts.put(jSONObject2.getInt("creature_id"), jSONObject2.optInt("count", 0));
            // The loaded flag is set only if the array holds at least one entry.
            this.owner.creatureCountsLoaded = true;
        }
        // A player with no creature yet is told that new ones wait in the card shuffle (dialog 22).
        if (!this.owner.creatureCountsLoaded) {
            BirdGame.getInstance().runOnUiThread(new ShowCreatureDialogTask(this.owner));
        }
        GameStage.sessionOpen = true;
        // While paused, the session is closed again and shuffling is deferred to the game loop.
        if (GameStage.paused) {
            GameStage.sessionOpen = false;
            BirdGame.getInstance().postToGameLoop(new OpenCreaturesTask(this));
        }
    }

    public void onError(String str, Exception exc) {
    }
}
