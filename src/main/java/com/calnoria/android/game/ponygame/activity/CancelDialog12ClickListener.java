/*
 * Click handler that only closes dialog 12, leaving the app running and its state unchanged.
 */
package com.calnoria.android.game.ponygame.activity;

import android.view.View;

class CancelDialog12ClickListener implements View.OnClickListener {

    final MainActivity activity;

    CancelDialog12ClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.dismissDialog(12);
    }
}
