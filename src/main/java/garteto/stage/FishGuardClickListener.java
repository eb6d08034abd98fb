package garteto.stage;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.actors.Button2;
import garteto.manager.Session;

/**
 * The cross-promotion play button: opens the promoted game's address from the config on the UI
 * thread.
 */
class FishGuardClickListener implements Button2.ButtonListener, Runnable {
    final GameStage stage;

    FishGuardClickListener(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void onClick(Button2 button) {
        BirdGame.getInstance().runOnUiThread(this);
    }

    @Override
    public void run() {
        PuppyClickRunnable.openAction(Session.getInstance().player.config.newGamePlayButtonAction);
    }
}
