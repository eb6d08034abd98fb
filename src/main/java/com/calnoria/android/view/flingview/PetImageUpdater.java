package com.calnoria.android.view.flingview;

import android.graphics.Bitmap;

/**
 * Puts the task's bitmap on the item that started the load, mirrored when the task asked for it.
 * A null bitmap from a failed load is applied unchanged.
 */
class PetImageUpdater implements Runnable {
    final PetLabItem.PetImageLoadTask task;
    private final Bitmap bitmap;

    PetImageUpdater(PetLabItem.PetImageLoadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    public void run() {
        PetLabItem item = task.petLabItem;
        item.setPetImage(task.flipped && bitmap != null ? item.flipHorizontally(bitmap) : bitmap);
    }
}
