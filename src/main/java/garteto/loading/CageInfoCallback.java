/*
 * Reacts to the cage-info reply. The JSON goes to profile.parseCages, a slot is picked, and that
 * slot is set as the cage of the owner's shared cageRefresh runnable, which is then posted to the
 * game loop. If no cage id was given, the first entry of cageSlots is used.
 */
package garteto.loading;

import com.calnoria.android.game.ponygame.BirdGame;
import com.socialin.android.DebugLog;

import garteto.model.UserProfile;
import garteto.api.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

class CageInfoCallback extends ApiClient.JsonTask {
    final GameplayScreen owner;
    private final UserProfile profile;
    private final String cageId;

    CageInfoCallback(GameplayScreen audioHolder, UserProfile profile, String cageId) {
        this.owner = audioHolder;
        this.profile = profile;
        this.cageId = cageId;
    }

    public void onSuccess(JSONObject json) throws JSONException {
        DebugLog.log("API.getCageInfo");
        this.profile.parseCages(json);
        // A null cageId selects the first slot, so cageSlots must hold at least one entry or
        // get(0) throws.
        if (this.cageId == null) {
            this.owner.cageRefresh.cage = this.profile.findSlot(this.profile.cageSlots.get(0).id);
        } else {
            this.owner.cageRefresh.cage = this.profile.findSlot(this.cageId);
        }
        // The runnable is reused, not created anew, so its cage field has to be set before it is
        // posted.
        BirdGame.getInstance().postToGameLoop(this.owner.cageRefresh);
    }

    public void onError(String response, Exception e) {
        // A failed visit says so, as the loading screen's failed requests do.
        BirdGame.getInstance().showErrorDialogAsync(0, response, true);
    }
}
