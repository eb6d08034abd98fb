package com.calnoria.android.game.ponygame.activity;

import android.view.View;

/**
 * OK of dialog 15: puts an owned dress-up item on the current pony.
 */
class SetItemOkListener implements View.OnClickListener {
    final ShopDialog owner;

    SetItemOkListener(ShopDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.dismissDialog(15);
        owner.showProgress();
        owner.purchaseDressItem();
        new ShopRefreshTask(owner).run();
    }
}
