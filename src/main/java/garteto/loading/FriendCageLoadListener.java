/*
 * Reacts to the friend-cage resource load. On success it logs and posts a FriendCageLoadTask to
 * the game loop. On failure it shows error dialog 3 with the exception's description followed by
 * the friend-cage error string.
 */
package garteto.loading;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;
import com.socialin.android.DebugLog;

import garteto.util.CacheKeys;

import org.json.JSONObject;

class FriendCageLoadListener implements garteto.api.ApiClient.LoadCallback {
    final GameplayScreen.FriendCageLoader owner;

    FriendCageLoadListener(GameplayScreen.FriendCageLoader friendCageLoader) {
        this.owner = friendCageLoader;
    }

    public void onSuccess(JSONObject jSONObject) {
        DebugLog.log("loadCageResourcesAsync completed");
        // The task receives this listener so it can reach the loader through owner.
        BirdGame.getInstance().postToGameLoop(new FriendCageLoadTask(this));
    }

    public void onError(String str, Exception exc) {
        BirdGame.getInstance().showErrorDialogAsync(3, CacheKeys.describeError(exc) + " " + String.format(BirdGame.getInstance().mainActivity.getResources().getString(R.string.error_loading_friend_cage)), true);
    }
}
