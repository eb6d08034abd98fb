/*
 * Runnable that sets a bitmap on the ImageView held by a FlingerItem.ParentImageTask, and does
 * nothing when that task has no view.
 */
package com.calnoria.android.view.flingview;

import android.graphics.Bitmap;

class FlingerImageUpdater implements Runnable {
    final FlingerItem.ParentImageTask task;
    private final Bitmap bitmap;

    FlingerImageUpdater(FlingerItem.ParentImageTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    public void run() {
        if(task.imageView != null)
            task.imageView.setImageBitmap(bitmap);
    }
}
