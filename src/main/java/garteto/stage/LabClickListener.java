package garteto.stage;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.actors.Button2;
import garteto.dialog.LabDialog;

/**
 * The unlocked lab button: opens the lab on the UI thread.
 */
class LabClickListener implements Button2.ButtonListener, Runnable {
    final GameStage stage;

    LabClickListener(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void onClick(Button2 button) {
        BirdGame.getInstance().runOnUiThread(this);
    }

    @Override
    public void run() {
        new LabDialog(BirdGame.getInstance().mainActivity).show();
    }
}
