/*
 * Runnable posted by GameLoadCallback that sets the loading screen's label to the
 * loading_resources string taken from the current activity.
 */
package garteto.loading;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;

class SetLoadingTextTask implements Runnable {
    final GameLoadCallback owner;

    SetLoadingTextTask(GameLoadCallback gameLoadCallback) {
        this.owner = gameLoadCallback;
    }

    public void run() {
        this.owner.owner.loadingLabel.setText(BirdGame.getInstance().currentActivity.getString(R.string.loading_resources));
    }
}
