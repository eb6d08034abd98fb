/*
 * Shows error dialog 0 with the response text kept from StatusCheckCallback's failed status
 * request.
 */
package garteto.loading;

import com.calnoria.android.game.ponygame.BirdGame;

class ShowStatusErrorTask implements Runnable {
    final StatusCheckCallback owner;
    private final String str;

    ShowStatusErrorTask(StatusCheckCallback statusCheckCallback, String str2) {
        this.owner = statusCheckCallback;
        this.str = str2;
    }

    public void run() {
        BirdGame.getInstance().showErrorDialog(0, this.str);
    }
}
