package garteto.dialog;

import android.util.Log;
import android.view.View;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;
import garteto.manager.Session;
import garteto.manager.RewardTracker;

class ConfirmPurchaseClickListener implements View.OnClickListener {
    final ConfirmPurchaseTask task;
    private final ConfirmDialog dlg;
    private final int price;

    ConfirmPurchaseClickListener(ConfirmPurchaseTask confirmPurchaseTask, ConfirmDialog dlg, int price) {
        this.task = confirmPurchaseTask;
        this.dlg = dlg;
        this.price = price;
    }

    @Override
    public void onClick(View view) {
        dlg.dismiss();
        int playerCoins = Session.getInstance().player.coins;
        // Checks the balance after the cost: an exact balance (result 0) is still allowed.
        playerCoins -= price;
        if (playerCoins >= 0) {
            // The price is passed as a negative amount of coins (22). The local playerCoins is only
            // used for the check and is never written back.
            RewardTracker.getInstance().applyReward(22, -price, false);
            Log.d("index", "rewardUserAfterOffer -----");
            Session.getInstance().applyOffer(task.listener.dialog.offer);
        } else {
            // When the balance is short, nothing is charged and the coin shop is shown instead.
            new CoinShopDialog(BirdGame.getInstance().mainActivity, R.style.Theme_Transparent).show();
        }
    }
}
