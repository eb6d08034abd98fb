/*
 * Handles the buy button of a dollar-priced offer: it hides the offer dialog and starts a store
 * purchase for the offer's product id through the game's billing manager; this class grants
 * nothing itself.
 */
package garteto.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.calnoria.android.game.ponygame.BirdGame;

class DollarBuyListener extends ClickListener {


    final SpecialOfferDialog dialog;

    DollarBuyListener(SpecialOfferDialog specialOfferDialog) {
        this.dialog = specialOfferDialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        dialog.dismissInstance();
        BirdGame.getInstance().billingManager.purchase(dialog.offer.details.productId);
    }
}
