package garteto.stage;

import garteto.manager.ShopCatalog;
import garteto.util.ScreenInfo;

/**
 * The shop catalog has loaded (ShopCatalog tells it on the game loop): the shop and special offer
 * buttons, dimmed until now, light up, and the shop button joins the HUD in the player's own cage.
 */
class CatalogListener implements ShopCatalog.Listener {
    final GameStage stage;

    CatalogListener(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void onCatalogLoaded() {
        this.stage.shopButton.getColor().a = 1.0F;
        if (this.stage.specialOfferButton != null) {
            this.stage.specialOfferButton.getColor().a = 1.0F;
        }
        if (ScreenInfo.mode != 2 && !this.stage.mainGroup.getChildren().contains(this.stage.shopButton, false)) {
            this.stage.mainGroup.addActor(this.stage.shopButton);
        }
    }
}
