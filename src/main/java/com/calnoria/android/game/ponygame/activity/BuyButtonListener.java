package com.calnoria.android.game.ponygame.activity;

import android.view.View;
import android.widget.TextView;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;

import garteto.api.ApiClient;
import garteto.dialog.BirdBuyDialog;
import garteto.manager.Session;
import garteto.model.AvatarItem;
import garteto.util.ScreenInfo;

/**
 * Buy of dialog 2: charges the pony (its feather price, or else its coin price) and buys it from
 * the server with the typed name and the chosen gender; the answer puts it in the cage.
 */
class BuyButtonListener implements View.OnClickListener {
    final ShopDialog owner;
    private final BirdBuyDialog dialog;
    private final AvatarItem item;

    BuyButtonListener(ShopDialog owner, BirdBuyDialog dialog, AvatarItem item) {
        this.owner = owner;
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        String name = ((TextView) dialog.findViewById(R.id.txtFieldName)).getText().toString();
        owner.dismissDialog(2);
        int type = item.getFeatherPrice() > 0 ? 23 : 22;
        int price = type == 23 ? item.getFeatherPrice() : item.getCoinPrice();
        BirdGame.getInstance().postToGameLoop(new ShopChargeTask(owner, type, -price));
        owner.showProgress();
        ApiClient.buyCreature(Session.getInstance().player.userId, item.getId(), name, dialog.getGender(), 1,
                ScreenInfo.appId, ScreenInfo.appKey, "0", new ShopPurchaseCallback(owner, type, price));
    }
}
