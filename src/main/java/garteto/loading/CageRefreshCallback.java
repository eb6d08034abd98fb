package garteto.loading;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.net.AssetDownloader;

import org.json.JSONObject;

class CageRefreshCallback extends AssetDownloader.JsonTask {
    final AudioHolder owner;

    CageRefreshCallback(AudioHolder audioHolder) {
        this.owner = audioHolder;
    }

    public void onSuccess(JSONObject jSONObject) {
        // Updates the cage already held by cageRefresh in place, then reposts the same runnable.
        this.owner.cageRefresh.cage.parseCage(jSONObject);
        BirdGame.getInstance().postToGameLoop(this.owner.cageRefresh);
    }
}
