package com.calnoria.android.game.ponygame.activity;

import android.view.View;

import com.calnoria.android.game.ponygame.BirdGame;

/**
 * OK of dialog 12 (buy a dress-up item): dresses the current pony, or opens the pony picker
 * (dialog 13) when there is none.
 */
class OkConfirmListener implements View.OnClickListener {
    final ShopDialog owner;

    OkConfirmListener(ShopDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.dismissDialog(12);
        if (BirdGame.getInstance().mainActivity.currentPony != null) {
            owner.showProgress();
            owner.purchaseDressItem();
            new ShopRefreshTask(owner).run();
        } else {
            owner.showDialog(13);
        }
    }
}
