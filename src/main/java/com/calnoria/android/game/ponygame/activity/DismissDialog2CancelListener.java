/*
 * Cancel listener that dismisses dialog 2 through the activity whenever the dialog it is attached
 * to is cancelled, for example by the back key.
 */
package com.calnoria.android.game.ponygame.activity;

import android.content.DialogInterface;

class DismissDialog2CancelListener implements DialogInterface.OnCancelListener {

    final MainActivity activity;

    DismissDialog2CancelListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.activity.dismissDialog(2);
    }
}
