package com.calnoria.android.view.flingview;

import android.graphics.Bitmap;

/**
 * Carries a loaded bitmap back to the image view that the ParentImageTask targets.
 */
class FlingerImageUpdater implements Runnable {
    final FlingerItem.ParentImageTask item;
    private final Bitmap bitmap;

    FlingerImageUpdater(FlingerItem.ParentImageTask item, Bitmap bitmap) {
        this.item = item;
        this.bitmap = bitmap;
    }

    public void run() {
        // If the task has no image view, the bitmap is dropped instead of applied.
        if(item.imageView != null)
            item.imageView.setImageBitmap(bitmap);
    }
}
