package com.calnoria.android.game.ponygame.activity;

import android.view.View;

import com.calnoria.android.game.ponygame.BirdGame;

/**
 * Select of dialog 13: dresses the pony picked in it (the activity's current pony); without a
 * pick the picker only closes.
 */
class SelectPonyListener implements View.OnClickListener {
    final ShopDialog owner;

    SelectPonyListener(ShopDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.dismissDialog(13);
        if (BirdGame.getInstance().mainActivity.currentPony != null) {
            owner.showProgress();
            owner.purchaseDressItem();
            new ShopRefreshTask(owner).run();
        }
    }
}
