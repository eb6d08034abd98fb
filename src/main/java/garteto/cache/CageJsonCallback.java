/*
 * Connects the resource-list request to the cage loader. On a successful reply it runs
 * CageResources.loadCageResources with the received JSON and then signals the LoadCallback with
 * null. Any error from the request or the load goes to that same callback's onError.
 */
package garteto.cache;

import com.socialin.android.DebugLog;

import garteto.model.Cage;
import garteto.api.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

class CageJsonCallback
extends ApiClient.JsonTask {
    private final Cage cage;
    private final ApiClient.LoadCallback callback;
    private final CageResources.StatusListener listener;

    CageJsonCallback(Cage cage, CageResources.StatusListener statusListener, ApiClient.LoadCallback loadCallback) {
        this.cage = cage;
        this.listener = statusListener;
        this.callback = loadCallback;
    }

    @Override
    public void onSuccess(JSONObject json) {
        DebugLog.log("loadCageResourcesAsync new thread2");
        try {
            CageResources.loadCageResources(json, this.cage, this.listener);
            this.callback.onSuccess(null);
        }
        catch (JSONException jsonException) {
            jsonException.printStackTrace();
            // JSON errors pass the reply text as the response so the bad payload can be inspected;
            // other exceptions pass null.
            this.callback.onError(json != null ? json.toString() : null, jsonException);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            this.callback.onError(null, exception);
        }
    }

    @Override
    public void onError(String response, Exception e) {
        this.callback.onError(response, e);
    }
}
