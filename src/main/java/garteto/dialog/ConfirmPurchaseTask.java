/*
 * Runs on the Android UI thread to build a native confirmation dialog for a coin purchase. The
 * price fills the localized message, OK leads to ConfirmPurchaseClickListener, which checks the
 * balance and charges, and cancel only dismisses.
 */
package garteto.dialog;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;

class ConfirmPurchaseTask implements Runnable {

    private final int price;
    final CoinBuyListener listener;

    ConfirmPurchaseTask(CoinBuyListener coinBuyListener, int price) {
        this.listener = coinBuyListener;
        this.price = price;
    }

    @Override
    public void run() {
        ConfirmDialog dlg = new ConfirmDialog(BirdGame.getInstance().mainActivity);
        String offerText = String.format(BirdGame.getInstance().mainActivity.getResources().getString(R.string.offer_confirm_dialog_text), price);

        dlg.setMessage(offerText);
        dlg.setLeftButton(R.string.ok, new ConfirmPurchaseClickListener(this, dlg, price));

        dlg.setRightButton(R.string.cancel, new CancelPurchaseClickListener(this, dlg));

        dlg.show();
    }
}
