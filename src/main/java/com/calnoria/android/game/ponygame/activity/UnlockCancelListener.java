package com.calnoria.android.game.ponygame.activity;

/**
 * Cancel of dialog 11 (unlock early): closes it.
 */
class UnlockCancelListener extends ShopDialogDismissListener {

    UnlockCancelListener(ShopDialog owner) {
        super(owner, 11);
    }
}
