/*
 * Shows error dialog 3 with the text kept from PlayerResourcesCallback. That text is null when the
 * items data could not be loaded.
 */
package garteto.loading;

import com.calnoria.android.game.ponygame.BirdGame;

class ShowResourcesErrorTask implements Runnable {
    final PlayerResourcesCallback owner;
    private final String str;

    ShowResourcesErrorTask(PlayerResourcesCallback callback, String str2) {
        this.owner = callback;
        this.str = str2;
    }

    public void run() {
        BirdGame.getInstance().showErrorDialog(3, this.str);
    }
}
