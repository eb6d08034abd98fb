/*
 * Runnable, run on the UI thread, that puts the bitmap a BreedLogLoadTask produced into that
 * task's item, on the view id the task carries.
 */
package com.calnoria.android.view.flingview;

import android.graphics.Bitmap;

class BreedLogImageUpdater implements Runnable {
    final BreedLogItem.BreedLogLoadTask task;
    private final Bitmap bitmap;

    BreedLogImageUpdater(BreedLogItem.BreedLogLoadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    public void run() {
        task.breedLogItem.setImageBitmapById(bitmap, task.viewId);
    }
}
