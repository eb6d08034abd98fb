/*
 * Handles the buy button of a coin-priced offer: it hides the offer dialog, reads the offer's new
 * price as a whole number and posts a confirmation task to the Android UI thread.
 */
package garteto.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.calnoria.android.game.ponygame.BirdGame;

class CoinBuyListener extends ClickListener {
    final SpecialOfferDialog dialog;

    CoinBuyListener(SpecialOfferDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        dialog.dismissInstance();
        // Integer.valueOf throws NumberFormatException for a price such as 4.99, so coin prices
        // must be whole numbers.
        int price = Integer.valueOf(dialog.offer.details.newPrice);
        BirdGame.getInstance().runOnUiThread(new ConfirmPurchaseTask(this, price));
    }
}
