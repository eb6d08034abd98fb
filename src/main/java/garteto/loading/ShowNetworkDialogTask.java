/*
 * Runnable that shows NetworkErrorDialog's network error on the main activity.
 */
package garteto.loading;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.network.NetworkErrorDialog;

class ShowNetworkDialogTask implements Runnable {
    final GameplayScreen owner;

    ShowNetworkDialogTask(GameplayScreen audioHolder) {
        this.owner = audioHolder;
    }

    public void run() {
        // The no-network alert: the network settings, or close.
        NetworkErrorDialog.showNetworkError(BirdGame.getInstance().mainActivity);
    }
}
