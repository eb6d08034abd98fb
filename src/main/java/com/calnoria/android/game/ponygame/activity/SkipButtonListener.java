package com.calnoria.android.game.ponygame.activity;

/**
 * Skip of dialog 2 (buy a pony): closes it.
 */
class SkipButtonListener extends ShopDialogDismissListener {

    SkipButtonListener(ShopDialog owner) {
        super(owner, 2);
    }
}
