package com.calnoria.android.game.ponygame.activity;

/**
 * Cancel of dialog 14 (take an item off): closes it.
 */
class RemoveItemCancelListener extends ShopDialogDismissListener {

    RemoveItemCancelListener(ShopDialog owner) {
        super(owner, 14);
    }
}
