/*
 * On the user-cage resource load, posts a UserCageLoadTask to the game loop. On failure it shows
 * error dialog 3 with the exception's description from CacheKeys.describeError.
 */
package garteto.loading;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.util.CacheKeys;

import org.json.JSONObject;

class UserCageLoadListener implements garteto.api.ApiClient.LoadCallback {
    final GameplayScreen.UserCageLoader owner;

    UserCageLoadListener(GameplayScreen.UserCageLoader userCageLoader) {
        this.owner = userCageLoader;
    }

    public void onSuccess(JSONObject jSONObject) {
        BirdGame.getInstance().postToGameLoop(new UserCageLoadTask(this));
    }

    public void onError(String str, Exception exc) {
        BirdGame.getInstance().showErrorDialogAsync(3, CacheKeys.describeError(exc), true);
    }
}
