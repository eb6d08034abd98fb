package com.calnoria.android.game.ponygame.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keeps the shop's progress dialog up while a request runs: back is consumed.
 */
class BackKeyListener implements DialogInterface.OnKeyListener {
    final ShopDialog owner;

    BackKeyListener(ShopDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
