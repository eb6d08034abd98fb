/*
 * UI-thread task that delivers the bitmap decoded by ImageLoadTask to that task's activity through
 * onImageLoaded.
 */
package com.calnoria.android.game.ponygame.activity;

import android.graphics.Bitmap;

class SetBitmapTask implements Runnable {

    final ImageLoadTask task;
    private final Bitmap bitmap;

    SetBitmapTask(ImageLoadTask imageLoadTask, Bitmap bitmap) {
        this.task = imageLoadTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.task.activity.onImageLoaded(this.bitmap);
    }
}
