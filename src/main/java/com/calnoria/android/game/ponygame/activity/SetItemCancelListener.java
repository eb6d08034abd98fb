package com.calnoria.android.game.ponygame.activity;

/**
 * Cancel of dialog 15 (put an item on): closes it.
 */
class SetItemCancelListener extends ShopDialogDismissListener {

    SetItemCancelListener(ShopDialog owner) {
        super(owner, 15);
    }
}
