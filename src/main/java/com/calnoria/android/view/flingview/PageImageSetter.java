package com.calnoria.android.view.flingview;

import android.graphics.Bitmap;

/**
 * Applies a fetched image to its page, unless the shop was closed meanwhile.
 */
class PageImageSetter implements Runnable {
	final FlingController controller;
	private final FlingerItem page;
	private final Bitmap bitmap;

	PageImageSetter(FlingController controller, FlingerItem page, Bitmap bitmap) {
		this.controller = controller;
		this.page = page;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		if (!controller.destroyed) {
			page.applyLoadedBitmap(bitmap);
		}
	}
}
