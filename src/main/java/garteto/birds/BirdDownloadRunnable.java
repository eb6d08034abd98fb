/*
 * Runs on a background thread to download a bought bird's images from the reply's "resources"
 * object. It then posts BirdDownloadedRunnable to the game loop, which adds the bird. A
 * JSONException shows one toast on the UI thread. Any other failure first deletes the bird's
 * cached image folder and then shows a different toast.
 */
package garteto.birds;

import android.os.Environment;

import com.calnoria.android.game.ponygame.BirdGame;
import com.socialin.android.DebugLog;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import garteto.cache.CageResources;
import garteto.loading.GameplayScreen;
import garteto.model.Bird;
import garteto.util.ScreenInfo;

class BirdDownloadRunnable implements Runnable {
    final BirdBuyResponseListener owner;
    private final ShuffleBoard.ShuffleCreatureReveal onBought;
    private final GameplayScreen collection;
    private final Bird birdData;
    private final JSONObject response;

    BirdDownloadRunnable(BirdBuyResponseListener BirdBuyResponseListener, JSONObject jSONObject, Bird bird, GameplayScreen audioHolder, ShuffleBoard.ShuffleCreatureReveal shuffleCreatureReveal) {
        this.owner = BirdBuyResponseListener;
        this.response = jSONObject;
        this.birdData = bird;
        this.collection = audioHolder;
        this.onBought = shuffleCreatureReveal;
    }

    @Override
    public void run() {
        DebugLog.log("downloading...");
        try {
            // Blocks this thread until the download ends; the bird is added only if this call
            // returns without throwing.
            CageResources.downloadBirdImages(this.response.getJSONObject("resources"));
            DebugLog.log("adding bird");
            BirdGame.getInstance().postToGameLoop(new BirdDownloadedRunnable(this, this.collection, this.birdData, this.onBought));
        } catch (JSONException e) {
            e.printStackTrace();
            BirdGame.getInstance().runOnUiThread(new DownloadFailedToast(this));
        } catch (Exception e2) {
            e2.printStackTrace();
            // The folder path is built from the external storage root, the game's cache directory,
            // ScreenInfo.imagesRoot and the bird's folder, so no partial image set is left in the
            // cache.
            CageResources.deleteRecursively(new File(new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getPath())).append("/Android/data/com.calnoria.ponygame/.cache/").append(ScreenInfo.imagesRoot).append("/").append(this.birdData.folder).toString()));
            BirdGame.getInstance().runOnUiThread(new DownloadErrorToast(this));
        }
    }
}
