/*
 * Handles the server reply to buying a creature. onSuccess builds a Bird from the reply's "parrot"
 * object, may mark it locked, and sends four analytics events. It then takes one of two paths.
 * When GameplayScreen holds no atlas for the birdId and the bird is not embedded, a
 * BirdDownloadTask runs on a new thread to fetch images first. Otherwise a BirdAddRunnable is
 * posted straight to the game loop. Both paths end by adding the bird and calling the callback,
 * and onError only logs.
 */
package garteto.birds;

import org.json.JSONException;
import org.json.JSONObject;

import com.calnoria.android.game.ponygame.BirdGame;
import com.socialin.android.DebugLog;

import garteto.api.ApiClient;
import garteto.stage.GameStage;
import garteto.loading.GameplayScreen;
import garteto.manager.GameAnalytics;
import garteto.model.Bird;

class BirdBuyResponseHandler implements ApiClient.LoadCallback {
    final ShuffleScreen.CardSlot slot;
    private final ShuffleBoard.CreatureCallback callback;

    BirdBuyResponseHandler(ShuffleScreen.CardSlot slot, ShuffleBoard.CreatureCallback callback) {
        this.slot = slot;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            GameplayScreen audio = GameplayScreen.instance;
            Bird parrotData = new Bird(response.getJSONObject("parrot"));
            // locked is set only when both the current level's roomId and the bird's cageId equal
            // "-1"; in every other case the bird keeps the lock state parsed from the reply.
            if (GameStage.instance.currentLevel.roomId.equals("-1")) {
                if (parrotData.cageId.equals("-1") || parrotData.cageId.equals("-1") || parrotData.cageId.equals("-1")) {
                    parrotData.locked = true;
                }
            }
            // Integer.parseInt throws NumberFormatException on a non-numeric cageId or birdId. That
            // exception is not a JSONException, so it leaves onSuccess.
            GameAnalytics.getInstance().trackEvent(10, parrotData.name, Integer.parseInt(parrotData.cageId));
            GameAnalytics.getInstance().trackEvent(1, parrotData.name, Integer.parseInt(parrotData.birdId));
            GameAnalytics.getInstance().trackEvent(18, parrotData.name);
            GameAnalytics.getInstance().trackEvent(29, parrotData.name, Integer.parseInt(parrotData.cageId));
            if (!audio.birdAtlases.containsKey(parrotData.birdId) && !parrotData.fromEmbed) {
                new Thread(new BirdDownloadTask(this, response, parrotData, audio, this.callback)).start();
            } else {
                DebugLog.log("adding bird:");
                BirdGame.getInstance().postToGameLoop(new BirdAddRunnable(this, audio, parrotData, this.callback));
            }
        } catch (JSONException e) {
            // A malformed reply is only printed, so no bird is added and the callback is never
            // called.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error, Exception e) {
        DebugLog.log("on error buy bird response: " + error + " e: " + e);
    }
}
