package com.calnoria.android.game.ponygame.activity;

import android.view.View;

/**
 * A shop dialog button that only closes its dialog; each closing button of ShopDialog is one of
 * these with its dialog id.
 */
class ShopDialogDismissListener implements View.OnClickListener {
    final ShopDialog owner;
    private final int dialogId;

    ShopDialogDismissListener(ShopDialog owner, int dialogId) {
        this.owner = owner;
        this.dialogId = dialogId;
    }

    @Override
    public void onClick(View view) {
        owner.dismissDialog(dialogId);
    }
}
