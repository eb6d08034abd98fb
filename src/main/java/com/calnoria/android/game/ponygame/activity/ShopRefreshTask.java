package com.calnoria.android.game.ponygame.activity;

import android.widget.TextView;

import com.calnoria.ponygame.R;

import garteto.manager.Session;
import garteto.manager.ShopCatalog;

/**
 * UI thread: shows the player's coins and feathers in the shop's top bar again and rebuilds the
 * pages of the current category, at the same position.
 */
class ShopRefreshTask implements Runnable {
    final ShopDialog owner;

    ShopRefreshTask(ShopDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.userData = Session.getInstance().player;
        ((TextView) owner.findViewById(R.id.txt_top_bar_coin)).setText("" + owner.userData.coins);
        ((TextView) owner.findViewById(R.id.txt_top_bar_feather)).setText("" + owner.userData.feathers);
        if (owner.flinger != null) {
            owner.flinger.setItems(ShopCatalog.getInstance().getItemsByCategory(owner.currentCategory));
        }
    }
}
