package garteto.loading;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.util.CacheKeys;

class ShowNetworkDialogTask implements Runnable {
    final AudioHolder owner;

    ShowNetworkDialogTask(AudioHolder audioHolder) {
        this.owner = audioHolder;
    }

    public void run() {
        // Shows the generic error dialog with code 0.
        CacheKeys.createDialog(BirdGame.getInstance().mainActivity, 0).show();
    }
}
