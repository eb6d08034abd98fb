package garteto.loading;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.cache.CageResources;

/**
 * Shows the steps of the cage resource load in the loading screen's label, on the game loop.
 */
class LoadStatusListener implements CageResources.StatusListener {
    final LoadingScreen owner;

    LoadStatusListener(LoadingScreen loadingScreen) {
        this.owner = loadingScreen;
    }

    public void onStatus(String msg) {
        BirdGame.getInstance().postToGameLoop(new TextSetter(this, msg));
    }
}
