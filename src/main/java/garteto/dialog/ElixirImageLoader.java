package garteto.dialog;

import com.calnoria.android.view.flingview.ElixirItem;

/** Loads one elixir item's picture off the UI thread (ElixirDialog's grid). */
class ElixirImageLoader implements Runnable {

	private final ElixirItem item;

	ElixirImageLoader(ElixirItem item) {
		this.item = item;
	}

	public void run() {
		// getView may ask again for the same item: one load at a time, none once it has a picture
		synchronized (item) {
			if (item.getImgBmp() == null) {
				item.loadImage();
			}
		}
	}
}
