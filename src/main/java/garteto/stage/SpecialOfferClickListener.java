package garteto.stage;

import garteto.actors.Button2;
import garteto.dialog.SpecialOfferDialog;
import garteto.manager.Session;
import garteto.manager.ShopCatalog;
import garteto.model.Player;

/**
 * The special offer button: opens the player's first offer once the shop catalog is there.
 */
class SpecialOfferClickListener implements Button2.ButtonListener {
    final GameStage stage;

    SpecialOfferClickListener(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void onClick(Button2 button) {
        Player player = Session.getInstance().player;
        if (ShopCatalog.available && player.offers.size > 0) {
            SpecialOfferDialog.getInstance(player.offers.get(0), this.stage).show();
        }
    }
}
