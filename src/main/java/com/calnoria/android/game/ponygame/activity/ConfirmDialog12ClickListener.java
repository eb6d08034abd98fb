/*
 * Click handler that confirms dialog 12: it closes the dialog first, then asks the game singleton
 * to restart the app.
 */
package com.calnoria.android.game.ponygame.activity;

import android.view.View;

import com.calnoria.android.game.ponygame.BirdGame;

class ConfirmDialog12ClickListener implements View.OnClickListener {

    final MainActivity activity;

    ConfirmDialog12ClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.dismissDialog(12);
        BirdGame.getInstance().restartApp();
    }
}
