/*
 * Restore Game button; it passes the status reply that reported the found game to the loading
 * screen's onLoginSuccess.
 */
package garteto.loading;

import android.view.View;

import org.json.JSONObject;

class RestoreGameClickListener implements View.OnClickListener {
    final ShowGameFoundDialogTask owner;
    private final JSONObject response;

    RestoreGameClickListener(ShowGameFoundDialogTask showGameFoundDialogTask, JSONObject jSONObject) {
        this.owner = showGameFoundDialogTask;
        this.response = jSONObject;
    }

    public void onClick(View view) {
        this.owner.owner.owner.onLoginSuccess(this.response);
    }
}
