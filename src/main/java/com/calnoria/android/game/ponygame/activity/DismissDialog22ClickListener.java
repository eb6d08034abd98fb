/*
 * This is the OK button of dialog 22 built in MainActivity.onCreateDialog. A click only dismisses
 * the dialog and starts nothing else.
 */
package com.calnoria.android.game.ponygame.activity;

import android.view.View;

/**
 * Closes dialog 22 with no further action.
 */
class DismissDialog22ClickListener implements View.OnClickListener {
    final MainActivity activity;

    DismissDialog22ClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.dismissDialog(22);
    }
}
