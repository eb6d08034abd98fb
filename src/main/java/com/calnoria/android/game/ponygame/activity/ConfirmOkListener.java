package com.calnoria.android.game.ponygame.activity;

import android.view.View;

/**
 * Confirm of dialog 7: the current page's background becomes the cage's.
 */
class ConfirmOkListener implements View.OnClickListener {
    final ShopDialog owner;

    ConfirmOkListener(ShopDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.dismissDialog(7);
        owner.showProgress();
        owner.prepareThemeResources(false);
    }
}
