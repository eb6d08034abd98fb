package com.calnoria.android.game.ponygame.activity;

/**
 * Cancel of dialog 1 (buy an item): closes it.
 */
class CancelListener extends ShopDialogDismissListener {

    CancelListener(ShopDialog owner) {
        super(owner, 1);
    }
}
