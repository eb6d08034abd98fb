/*
 * Click handler that closes dialog 25 and then restarts the app through the game singleton, in
 * that order.
 */
package com.calnoria.android.game.ponygame.activity;

import android.view.View;

import com.calnoria.android.game.ponygame.BirdGame;

class DismissDialog25ClickListener implements View.OnClickListener {

    final MainActivity activity;

    DismissDialog25ClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.dismissDialog(25);
        BirdGame.getInstance().restartApp();
    }
}
