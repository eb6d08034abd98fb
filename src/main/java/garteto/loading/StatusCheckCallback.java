/*
 * Reads the status field of the login check. A status of "0" marks the loading screen logged in.
 * Any other value shows the game-found dialog on the UI thread with the whole reply.
 */
package garteto.loading;

import com.calnoria.android.game.ponygame.BirdGame;

import org.json.JSONException;
import org.json.JSONObject;

class StatusCheckCallback implements garteto.api.ApiClient.LoadCallback {
    final LoadingScreen owner;

    StatusCheckCallback(LoadingScreen loadingScreen) {
        this.owner = loadingScreen;
    }

    public void onSuccess(JSONObject jsonObj) throws JSONException {
        // The status is compared as a string, so "00" and "1" both count as a found game.
        int restore = jsonObj.getString("status").equals("0") ? 0 : 1;
        if (restore != 0) {
            BirdGame.getInstance().runOnUiThread(new ShowGameFoundDialogTask(this, jsonObj));
        } else {
            // The loading screen proceeds on this flag without asking the user anything.
            this.owner.loggedIn = true;
        }
    }

    public void onError(String str, Exception exc) {
        // The login is asked again once the error dialog is closed.
        this.owner.canPlay = true;
        this.owner.needsLogin = true;
        BirdGame.getInstance().runOnUiThread(new ShowStatusErrorTask(this, str));
    }
}
