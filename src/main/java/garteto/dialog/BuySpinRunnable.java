/*
 * Asks the player, on the Android UI thread, to confirm buying one roulette spin for feathers. It
 * builds a ConfirmDialog whose message is the buy_roulette_spin_confirm string formatted with the
 * config price rouletteSpinFeather. The yes button is handled by ConfirmBuyClickListener and the
 * no button by CancelBuyClickListener, and both get this runnable and the dialog.
 */
package garteto.dialog;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;

import garteto.manager.Session;
import garteto.stage.GameStage;

class BuySpinRunnable implements Runnable {
    final RouletteDialog owner;

    BuySpinRunnable(RouletteDialog owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        final ConfirmDialog configDialog = new ConfirmDialog(BirdGame.getInstance().currentActivity);
        // With no game stage there is no roulette to spin, so the dialog is dismissed and returned
        // from before it is ever shown.
        if (GameStage.instance == null) {
            configDialog.dismiss();
            return;
        }
        configDialog.setLeftButton(android.R.string.yes,
                new ConfirmBuyClickListener(this, configDialog))

                .setRightButton(android.R.string.no, new CancelBuyClickListener(this, configDialog))

                .setMessage(String.format(BirdGame
                        .getInstance().currentActivity.getResources()
                        .getString(R.string.buy_roulette_spin_confirm), Session.getInstance().player.config.rouletteSpinFeather))
                .setOnCancelListener(new BuyCancelListener(this, configDialog));
        configDialog.show();

    }
}
