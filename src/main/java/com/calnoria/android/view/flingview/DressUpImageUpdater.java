/*
 * Runnable that sets a decoded bitmap on its DressUpItem through setPonyImage, for running on the
 * UI thread.
 */
package com.calnoria.android.view.flingview;

import android.graphics.Bitmap;

class DressUpImageUpdater implements Runnable {
    final DressUpItem item;
    private final Bitmap bitmap;

    DressUpImageUpdater(DressUpItem item, Bitmap bitmap) {
        this.item = item;
        this.bitmap = bitmap;
    }

    public void run() {
        item.setPonyImage(bitmap);
    }
}
