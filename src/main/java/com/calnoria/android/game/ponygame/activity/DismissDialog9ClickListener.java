/*
 * Click handler whose only action is closing dialog 9 on the activity it was built with.
 */
package com.calnoria.android.game.ponygame.activity;

import android.view.View;

class DismissDialog9ClickListener implements View.OnClickListener {

    final MainActivity activity;

    DismissDialog9ClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.dismissDialog(9);
    }
}
