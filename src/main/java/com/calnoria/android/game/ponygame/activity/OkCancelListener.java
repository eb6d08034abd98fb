package com.calnoria.android.game.ponygame.activity;

/**
 * Cancel of dialog 12 (buy a dress-up item): closes it.
 */
class OkCancelListener extends ShopDialogDismissListener {

    OkCancelListener(ShopDialog owner) {
        super(owner, 12);
    }
}
