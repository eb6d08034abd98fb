package com.calnoria.android.game.ponygame.activity;

import android.view.View;

/**
 * OK of dialog 3 (not enough coins): closes it and opens the coin shop (dialog 9).
 */
class NotEnoughMoneyOkListener implements View.OnClickListener {
    final ShopDialog owner;

    NotEnoughMoneyOkListener(ShopDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.dismissDialog(3);
        owner.showDialog(9);
    }
}
