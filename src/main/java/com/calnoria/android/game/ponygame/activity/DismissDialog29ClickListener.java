package com.calnoria.android.game.ponygame.activity;

import android.view.View;

/**
 * Closes dialog 29 with no further action.
 */
class DismissDialog29ClickListener implements View.OnClickListener {
    final MainActivity activity;

    DismissDialog29ClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.dismissDialog(29);
    }
}
