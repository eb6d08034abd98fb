package com.calnoria.android.game.ponygame.activity;

/**
 * Close of dialog 13 (the pony picker): closes it.
 */
class CloseButtonListener extends ShopDialogDismissListener {

    CloseButtonListener(ShopDialog owner) {
        super(owner, 13);
    }
}
