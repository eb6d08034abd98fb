package garteto.loading;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.util.ScreenInfo;

import org.json.JSONObject;

class GameLoadCallback implements garteto.api.ApiClient.LoadCallback {
    final LoadingScreen owner;

    GameLoadCallback(LoadingScreen loadingScreen) {
        this.owner = loadingScreen;
    }

    public void onSuccess(JSONObject jSONObject) {
        // The label change is posted to the game loop instead of being made on this callback's
        // thread.
        BirdGame.getInstance().postToGameLoop(new SetLoadingTextTask(this));
        // Load state is set to 1 and the pending flag cleared before the managers initialise.
        ScreenInfo.loadState = 1;
        this.owner.requestPending = false;
        // The player's id (a new player's too) is stored, so the next start loads this player.
        garteto.manager.AppPreferences.getInstance().saveGameState(false, false, false, false);
        garteto.manager.GameManager.init();
        garteto.manager.GoalManager.load();
    }

    public void onError(String str, Exception exc) {
        // The user load is asked again once the error dialog is closed.
        this.owner.canPlay = true;
        this.owner.requestPending = false;
        BirdGame.getInstance().runOnUiThread(new ShowLoadErrorTask(this, str));
    }
}
