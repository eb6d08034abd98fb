package com.calnoria.android.view.flingview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calnoria.ponygame.R;

import garteto.cache.CageResources;

/**
 * Fetches a shop page's image (cached under its address's key) on the loader thread; a failed
 * load gives the no_image picture. The bitmap is applied on the UI thread.
 */
class PageImageTask implements Runnable {
	final FlingController controller;
	private final FlingerItem page;

	PageImageTask(FlingController controller, FlingerItem page) {
		this.controller = controller;
		this.page = page;
	}

	@Override
	public void run() {
		Bitmap bitmap = CageResources.loadBitmap(page.getData().getUrl(), FlingController.CACHE_DIR);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(controller.activity.getResources(), R.drawable.no_image);
		}
		controller.activity.runOnUiThread(new PageImageSetter(controller, page, bitmap));
	}
}
