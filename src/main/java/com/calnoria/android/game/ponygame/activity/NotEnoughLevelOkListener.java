package com.calnoria.android.game.ponygame.activity;

/**
 * OK of dialog 5 (level too low): closes it.
 */
class NotEnoughLevelOkListener extends ShopDialogDismissListener {

    NotEnoughLevelOkListener(ShopDialog owner) {
        super(owner, 5);
    }
}
