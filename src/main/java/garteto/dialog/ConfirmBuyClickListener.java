/*
 * Handles the yes button of the spin purchase prompt. The prompt closes first, then the player's
 * feathers are checked against the config price. With enough feathers it applies the reward,
 * starts the owning roulette's spin on the game loop, refreshes the currency display and bumps the
 * goods version. Otherwise it opens the feathers dialog instead. Any exception on this path is
 * printed and swallowed, so the click never throws.
 */
package garteto.dialog;

import android.view.View;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;

import garteto.manager.Session;
import garteto.manager.RouletteGoods;
import garteto.manager.RewardTracker;
import garteto.util.DialogHelper;

class ConfirmBuyClickListener implements View.OnClickListener {
    final BuySpinRunnable owner;
    private final ConfirmDialog dialog;

    ConfirmBuyClickListener(BuySpinRunnable owner, ConfirmDialog dialog){
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the checks, so the prompt closes on both the buy path and the
        // not-enough path.
        this.dialog.dismiss();
        try {
            // Uses >=, so a balance exactly equal to the price is enough: 5 feathers buys a
            // 5-feather spin.
            if (Session.getInstance().player.feathers >= Session.getInstance().player.config.rouletteSpinFeather) {
                RewardTracker.getInstance().applyReward(18);

                // A paid spin leaves the stored free-spin count unchanged.
                // The wheel is a scene actor, so the spin starts on the game loop.
                final RouletteDialog roulette = this.owner.owner;
                BirdGame.getInstance().postToGameLoop(new Runnable() {
                    public void run() {
                        roulette.spin();
                    }
                });

                DialogHelper.refreshCurrency();

                RouletteGoods.getInstance().version++;

            } else {
                // Not enough feathers: no spin starts and the roulette's spin button stays as it
                // was.
                FeathersDialog feathersDialog = new FeathersDialog(BirdGame.getInstance().currentActivity, R.style.Theme_Transparent);
                feathersDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
