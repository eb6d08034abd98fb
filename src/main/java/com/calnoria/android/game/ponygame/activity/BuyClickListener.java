package com.calnoria.android.game.ponygame.activity;

import android.view.View;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.api.ApiClient;
import garteto.model.StoreItem;
import garteto.util.ScreenInfo;

/**
 * Buy of dialog 1: charges the current page's item (its coin price, or else its feather price).
 * A background then becomes the cage's; any other item is claimed from the server into the cage.
 */
class BuyClickListener implements View.OnClickListener {
    final ShopDialog owner;

    BuyClickListener(ShopDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.dismissDialog(1);
        StoreItem item = (StoreItem) owner.flinger.getCurrentPage().getData();
        int type = item.getCoinPrice() > 0 ? 22 : 23;
        int price = type == 22 ? item.getCoinPrice() : item.getFeatherPrice();
        if (price > 0) {
            BirdGame.getInstance().postToGameLoop(new ShopChargeTask(owner, type, -price));
        }
        owner.showProgress();
        if (item.getCategory().equals("background")) {
            owner.prepareThemeResources(false);
        } else {
            ApiClient.download(item.getId(), "dir:1,x:55,y:189", true, ScreenInfo.clientId, new ShopPurchaseCallback(owner, type, price));
        }
    }
}
