/*
 * Answers a tap on the locked lab button with a toast, which is shown from run after the tap has
 * been passed to the UI thread.
 */
package garteto.stage;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.actors.Button2;
import garteto.util.CacheKeys;

/**
 * The greyed lab button: says when the lab unlocks.
 */
class LabLockedClickListener implements Button2.ButtonListener, Runnable {
    final GameStage stage;

    LabLockedClickListener(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void onClick(Button2 button) {
        BirdGame.getInstance().runOnUiThread(this);
    }

    @Override
    public void run() {
        // The message is read from the stage's lockedText when the tap is handled, so it shows
        // whatever text the stage holds at that moment.
        CacheKeys.showToast(BirdGame.getInstance().mainActivity, this.stage.lockedText, 0);
    }
}
