/*
 * Runs on the UI thread and opens a BuyExtraCurrencyDialog on the main activity; nothing is
 * charged at this step.
 */
package garteto.birds;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.dialog.BuyExtraCurrencyDialog;

class ShowInfoDialogRunnable implements Runnable {
    final ShowInfoClickListener owner;

    ShowInfoDialogRunnable(ShowInfoClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        new BuyExtraCurrencyDialog(BirdGame.getInstance().mainActivity).show();
    }
}
