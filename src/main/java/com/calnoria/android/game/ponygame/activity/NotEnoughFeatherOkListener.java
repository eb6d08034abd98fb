package com.calnoria.android.game.ponygame.activity;

import android.view.View;

/**
 * OK of dialog 4 (not enough feathers): closes it and opens the feather shop (dialog 10).
 */
class NotEnoughFeatherOkListener implements View.OnClickListener {
    final ShopDialog owner;

    NotEnoughFeatherOkListener(ShopDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.dismissDialog(4);
        owner.showDialog(10);
    }
}
