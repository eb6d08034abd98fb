package garteto.birds;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;

import garteto.dialog.FeathersDialog;

/**
 * Shows the feathers dialog on the UI thread, where Android dialogs must be built.
 */
class NotEnoughFeathersDialogRunnable implements Runnable {
    final BuyExtraClickListener owner;

    NotEnoughFeathersDialogRunnable(BuyExtraClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        new FeathersDialog(BirdGame.getInstance().mainActivity, R.style.Theme_Transparent).show();
    }
}
