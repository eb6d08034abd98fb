package com.calnoria.android.game.ponygame.activity;

import android.graphics.Bitmap;

/**
 * Sets the given bitmap on the activity's giftImage when run.
 */
class SetActivityBitmapTask implements Runnable {

    final MainActivity activity;
    private final Bitmap bitmap;

    SetActivityBitmapTask(MainActivity mainActivity, Bitmap bitmap) {
        this.activity = mainActivity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.activity.giftImage.setImage(this.bitmap);
    }
}
