package garteto.stage;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.dialog.CrossBreedInfoDialog;
import garteto.util.CountdownTimer;

/**
 * One-shot, 20 s after the lab first unlocks: shows the cross-breeding info dialog on the UI
 * thread. The one-shot timer leaves the updateables by itself.
 */
class BreedInfoTimerTask implements CountdownTimer.TickListener, Runnable {
    final GameStage stage;

    BreedInfoTimerTask(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void onTick(CountdownTimer timer) {
        BirdGame.getInstance().runOnUiThread(this);
    }

    @Override
    public void run() {
        new CrossBreedInfoDialog(BirdGame.getInstance().mainActivity).show();
    }
}
