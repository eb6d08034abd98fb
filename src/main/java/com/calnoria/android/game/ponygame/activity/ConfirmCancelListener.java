package com.calnoria.android.game.ponygame.activity;

/**
 * Cancel of dialog 7 (set the background): closes it.
 */
class ConfirmCancelListener extends ShopDialogDismissListener {

    ConfirmCancelListener(ShopDialog owner) {
        super(owner, 7);
    }
}
