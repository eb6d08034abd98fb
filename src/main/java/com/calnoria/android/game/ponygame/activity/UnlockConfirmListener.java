package com.calnoria.android.game.ponygame.activity;

import android.view.View;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.android.view.flingview.ImageUrlProvider;

import garteto.manager.Session;
import garteto.manager.UnlockManager;
import garteto.model.AvatarItem;
import garteto.model.Booster;
import garteto.model.ServerConfig;
import garteto.model.ShopItem;
import garteto.model.StoreItem;

/**
 * Unlock of dialog 11: the current page's item is unlocked before its level for the config's
 * feather price of its kind (background, other item, dress-up item, pony); without the feathers
 * the not-enough-feathers dialog opens instead.
 */
class UnlockConfirmListener implements View.OnClickListener {
    final ShopDialog owner;

    UnlockConfirmListener(ShopDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.dismissDialog(11);
        ImageUrlProvider data = owner.flinger.getCurrentPage().getData();
        ServerConfig config = Session.getInstance().player.config;
        int price;
        if (data instanceof StoreItem) {
            price = ((StoreItem) data).getCategory().equalsIgnoreCase("background") ? config.themeUnlockFeather : config.itemUnlockFeather;
        } else if (data instanceof Booster) {
            price = config.dressUnlockFeather;
        } else if (data instanceof AvatarItem) {
            price = config.fishUnlockFeather;
        } else {
            return;
        }
        if (Session.getInstance().player.feathers < price) {
            owner.showDialog(4);
            return;
        }
        UnlockManager.getInstance().unlock((ShopItem) data);
        BirdGame.getInstance().postToGameLoop(new ShopChargeTask(owner, 23, -price));
    }
}
