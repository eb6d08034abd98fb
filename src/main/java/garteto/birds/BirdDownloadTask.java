/*
 * Runs on the worker thread that BirdBuyResponseHandler starts, and downloads a bird's images
 * before the bird is added. On success it posts BirdAddAfterDownloadRunnable to the game loop. A
 * reply without a "resources" object shows the short toast. Any other failure deletes the bird's
 * cache folder and shows the long toast. Both toasts are handed to BirdGame's runOnUiThread.
 */
package garteto.birds;

import android.os.Environment;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import com.calnoria.android.game.ponygame.BirdGame;
import com.socialin.android.DebugLog;

import garteto.cache.CageResources;
import garteto.loading.GameplayScreen;
import garteto.model.Bird;
import garteto.util.ScreenInfo;

class BirdDownloadTask implements Runnable {
    final BirdBuyResponseHandler owner;
    private final JSONObject response;
    private final Bird bird;
    private final GameplayScreen audio;
    private final ShuffleBoard.CreatureCallback callback;

    BirdDownloadTask(BirdBuyResponseHandler owner, JSONObject response, Bird bird, GameplayScreen audio, ShuffleBoard.CreatureCallback callback) {
        this.owner = owner;
        this.response = response;
        this.bird = bird;
        this.audio = audio;
        this.callback = callback;
    }

    @Override
    public void run() {
        DebugLog.log("downloading...");
        try {
            CageResources.downloadBirdImages(this.response.getJSONObject("resources"));
            DebugLog.log("adding bird");
            // Reached only when downloadBirdImages returns without throwing, so the bird is never
            // added after a failed download.
            BirdGame.getInstance().postToGameLoop(new BirdAddAfterDownloadRunnable(this, this.audio, this.bird, this.callback));
        } catch (JSONException e) {
            e.printStackTrace();
            BirdGame.getInstance().runOnUiThread(new ShowShortToastRunnable(this));
        } catch (Exception e2) {
            e2.printStackTrace();
            // remove the partially downloaded bird folder from the cache
            CageResources.deleteRecursively(new File(String.valueOf(Environment.getExternalStorageDirectory().getPath()) + "/Android/data/com.calnoria.ponygame/.cache/" + ScreenInfo.imagesRoot + "/" + this.bird.folder));
            BirdGame.getInstance().runOnUiThread(new ShowLongToastRunnable(this));
        }
    }
}
