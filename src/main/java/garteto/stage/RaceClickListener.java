package garteto.stage;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.actors.Button2;
import garteto.dialog.RacingScreen;
import garteto.dialog.RacingTutorialDialog;
import garteto.manager.AppPreferences;

/**
 * The race button: the first time, the racing tutorial (on the UI thread), which opens the racing
 * screen when it closes; afterwards the racing screen at once, unless one is open.
 */
class RaceClickListener implements Button2.ButtonListener, Runnable {
    final GameStage stage;

    RaceClickListener(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void onClick(Button2 button) {
        if (!AppPreferences.getInstance().isShowRacingTutorialDialog()) {
            BirdGame.getInstance().runOnUiThread(this);
        } else if (!RacingScreen.shown) {
            this.stage.addActor(new RacingScreen(this.stage));
        }
    }

    @Override
    public void run() {
        new RacingTutorialDialog(BirdGame.getInstance().mainActivity).show();
    }
}
