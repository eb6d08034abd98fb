/*
 * Shows error dialog 0 with the response text kept from GameLoadCallback's failed user load.
 */
package garteto.loading;

import com.calnoria.android.game.ponygame.BirdGame;

class ShowLoadErrorTask implements Runnable {
    final GameLoadCallback owner;
    private final String str;

    ShowLoadErrorTask(GameLoadCallback gameLoadCallback, String str2) {
        this.owner = gameLoadCallback;
        this.str = str2;
    }

    public void run() {
        BirdGame.getInstance().showErrorDialog(0, this.str);
    }
}
