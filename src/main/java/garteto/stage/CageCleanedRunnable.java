package garteto.stage;

import android.os.Bundle;

import com.calnoria.android.game.ponygame.BirdGame;

/**
 * Runs on the UI thread when the cage has been cleaned: tells the activity (UI action 4, "cage
 * cleaned", with "user.cage.id"), as the bird dialog's sell and rename do with actions 2 and 3.
 */
class CageCleanedRunnable implements Runnable {
    final GameStage stage;
    final Bundle params;

    CageCleanedRunnable(GameStage stage, Bundle params) {
        this.stage = stage;
        this.params = params;
    }

    @Override
    public void run() {
        BirdGame.getInstance().mainActivity.sendUiAction(4, this.params);
    }
}
