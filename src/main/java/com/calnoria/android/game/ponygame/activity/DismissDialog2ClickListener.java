/*
 * Click handler that dismisses dialog 2; the matching cancel listener does the same for cancel
 * events.
 */
package com.calnoria.android.game.ponygame.activity;

import android.view.View;

class DismissDialog2ClickListener implements View.OnClickListener {

    final MainActivity activity;

    DismissDialog2ClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.dismissDialog(2);
    }
}
