/*
 * Handles the server reply to a bird purchase. It builds a Bird from the reply's "parrot" object,
 * may mark it locked, and sends four analytics events. If the bird's atlas is already loaded or
 * the bird is embedded, BirdAddedRunnable goes straight to the game loop. Otherwise a new
 * background thread runs BirdDownloadRunnable to fetch the images first. A malformed reply only
 * prints its stack trace.
 */
package garteto.birds;

import com.calnoria.android.game.ponygame.BirdGame;
import com.socialin.android.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

import garteto.api.ApiClient.LoadCallback;
import garteto.loading.GameplayScreen;
import garteto.model.Bird;
import garteto.manager.GameAnalytics;
import garteto.stage.GameStage;

class BirdBuyResponseListener implements LoadCallback {
    private final ShuffleBoard.ShuffleCreatureReveal onBought;

    BirdBuyResponseListener(ShuffleBoard.ShuffleCreatureReveal shuffleCreatureReveal) {
        this.onBought = shuffleCreatureReveal;
    }

    @Override
    public void onSuccess(JSONObject jSONObject) {
        try {
            GameplayScreen instance = GameplayScreen.instance;
            Bird bird = new Bird(jSONObject.getJSONObject("parrot"));
            // The bird is locked only when the current level's room id is "-1" and the bird's cage
            // id is also "-1".
            if (GameStage.instance.currentLevel.roomId.equals("-1")) {
                if (bird.cageId.equals("-1") || bird.cageId.equals("-1") || bird.cageId.equals("-1")) {
                    bird.locked = true;
                }
            }
            // cageId and birdId are parsed as ints here, so a non-numeric id throws
            // NumberFormatException, which the JSONException catch below does not handle.
            GameAnalytics.getInstance().trackEvent(10, bird.name, Integer.parseInt(bird.cageId));
            GameAnalytics.getInstance().trackEvent(1, bird.name, Integer.parseInt(bird.birdId));
            GameAnalytics.getInstance().trackEvent(18, bird.name);
            GameAnalytics.getInstance().trackEvent(29, bird.name, Integer.parseInt(bird.cageId));
            if (instance.birdAtlases.containsKey(bird.birdId) || bird.fromEmbed) {
                DebugLog.log("adding bird:");
                BirdGame.getInstance().postToGameLoop(new BirdAddedRunnable(this, instance, bird, this.onBought));
                // Returning here keeps the download thread from also starting for a bird that
                // needs no download.
                return;
            }
            // The whole reply is passed on because the download step reads its "resources" object.
            new Thread(new BirdDownloadRunnable(this, jSONObject, bird, instance, this.onBought)).start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String str, Exception exception) {
        DebugLog.log("on error buy bird response: " + str + " e: " + exception);
    }
}
