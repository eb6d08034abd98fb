/*
 * Shows the main activity's dialog 16, then stores true through setShowGooglePlusConnectDialog in
 * preferences.
 */
package garteto.loading;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.manager.AppPreferences;

class ShowConnectDialogTask implements Runnable {
    final GameplayScreen owner;

    ShowConnectDialogTask(GameplayScreen audioHolder) {
        this.owner = audioHolder;
    }

    public void run() {
        BirdGame.getInstance().mainActivity.showDialog(16);
        AppPreferences.getInstance().setShowGooglePlusConnectDialog(true);
    }
}
