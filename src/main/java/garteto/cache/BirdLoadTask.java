/*
 * Runs on the worker thread that CageResources.loadInBackground starts. It downloads one bird's
 * images, checks that the JSON has a "bird_xml" entry, and reports the outcome to the callback
 * along with the bird. Failures other than JSON errors also delete the bird's folder under
 * ScreenInfo.imagesRoot in the cache.
 */
package garteto.cache;

import android.os.Environment;

import java.io.File;

import garteto.util.ScreenInfo;
import garteto.model.Bird;

import org.json.JSONException;
import org.json.JSONObject;

class BirdLoadTask
implements Runnable {
    private final Bird bird;
    private final CageResources.ResultCallback callback;
    private final JSONObject json;

    BirdLoadTask(JSONObject json, Bird bird, CageResources.ResultCallback resultCallback) {
        this.json = json;
        this.bird = bird;
        this.callback = resultCallback;
    }

    @Override
    public void run() {
        boolean success = false;
        try {
            CageResources.downloadBirdImages(this.json);
            // The value is unused; a missing key throws JSONException, which reports failure but
            // keeps the downloaded images.
            this.json.getString("bird_xml");
            success = true;
        }
        catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        catch (Exception exception) {
            exception.printStackTrace();
            if (success) {
                CageResources.deleteRecursively(new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.calnoria.ponygame/.cache/" + null));
            }
            // remove the partially downloaded bird images
            CageResources.deleteRecursively(new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.calnoria.ponygame/.cache/" + ScreenInfo.imagesRoot + "/" + this.bird.folder));
        }
        // Called on every path, success or failure, on this worker thread.
        this.callback.onResult(success, this.bird);
    }
}
