/*
 * Turns a tap on the coins counter into a dialog: the button callback only forwards this object to
 * the UI thread, where run builds it.
 */
package garteto.stage;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;

import garteto.actors.Button2;
import garteto.dialog.CoinShopDialog;

/**
 * The coins counter: opens the coin packages dialog on the UI thread.
 */
class CoinClickListener implements Button2.ButtonListener, Runnable {
    final GameStage stage;

    CoinClickListener(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void onClick(Button2 button) {
        BirdGame.getInstance().runOnUiThread(this);
    }

    @Override
    public void run() {
        // A fresh dialog is built on each tap, with the transparent theme, inside run so it is
        // made on the UI thread.
        new CoinShopDialog(BirdGame.getInstance().mainActivity, R.style.Theme_Transparent).show();
    }
}
