/*
 * Advances the queue behind dialog 11: it closes the dialog, drops the head entry and reopens
 * dialog 11 with the new head if one remains.
 */
package com.calnoria.android.game.ponygame.activity;

import android.view.View;

class NextDialogClickListener implements View.OnClickListener {

    final MainActivity activity;

    NextDialogClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.dismissDialog(11);
        // This guard leaves an empty queue untouched instead of removing from it.
        if (this.activity.dialogQueue.size() > 0) {
            this.activity.dialogQueue.remove(0);
            if (this.activity.dialogQueue.size() != 0) {
                this.activity.openDialog(11, this.activity.dialogQueue.get(0));
            }
        }
    }
}
