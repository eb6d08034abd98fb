/*
 * Turns a tap on the feathers counter into a dialog: the button callback only passes this object
 * to the UI thread, and run builds the dialog there.
 */
package garteto.stage;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;

import garteto.actors.Button2;
import garteto.dialog.FeathersDialog;

/**
 * The feathers counter: opens the feather packages dialog on the UI thread.
 */
class FeatherClickListener implements Button2.ButtonListener, Runnable {
    final GameStage stage;

    FeatherClickListener(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void onClick(Button2 button) {
        BirdGame.getInstance().runOnUiThread(this);
    }

    @Override
    public void run() {
        // A new dialog is made for every tap, themed transparent, and only from run so it is
        // created on the UI thread.
        new FeathersDialog(BirdGame.getInstance().mainActivity, R.style.Theme_Transparent).show();
    }
}
