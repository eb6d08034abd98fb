/*
 * Runnable that sets a decoded bitmap on its ElixirItem through setElixirImage, for running on the
 * UI thread.
 */
package com.calnoria.android.view.flingview;

import android.graphics.Bitmap;

class ElixirImageUpdater implements Runnable {
    final ElixirItem item;
    private final Bitmap bitmap;

    ElixirImageUpdater(ElixirItem item, Bitmap bitmap) {
        this.item = item;
        this.bitmap = bitmap;
    }

    public void run() {
        item.setElixirImage(bitmap);
    }
}
