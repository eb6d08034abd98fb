/*
 * Ignores both the reply and any error, so a request made with this callback has no follow-up.
 */
package garteto.birds;

import org.json.JSONObject;

import garteto.api.ApiClient.LoadCallback;

class EmptyResponseListener implements LoadCallback {
    EmptyResponseListener() {
    }

    @Override
    public void onSuccess(JSONObject jSONObject) {
    }

    @Override
    public void onError(String str, Exception exception) {
    }
}
