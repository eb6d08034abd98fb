/*
 * Receives the item download reply and hides the progress indicator first in both outcomes.
 * Success hands the JSON to the GameplayScreen reached through the click listener; failure logs
 * the reply and shows dialog 0 on the UI thread.
 */
package garteto.loading;

import com.calnoria.android.game.ponygame.BirdGame;
import com.socialin.android.DebugLog;

import garteto.api.ApiClient;

import org.json.JSONObject;

class ItemResponseCallback implements ApiClient.LoadCallback {
    final ItemClickListener owner;

    ItemResponseCallback(ItemClickListener itemClickListener) {
        this.owner = itemClickListener;
    }

    public void onSuccess(JSONObject json) {
        BirdGame.getInstance().mainActivity.hideProgress();
        // owner.owner is the GameplayScreen that created the click listener.
        this.owner.owner.handleItem(json);
    }

    public void onError(String response, Exception e) {
        DebugLog.log("error in response get item e:" + e + " response: " + response);
        BirdGame.getInstance().mainActivity.hideProgress();
        BirdGame.getInstance().runOnUiThread(new ShowItemErrorTask(this));
    }
}
