package garteto.dialog;

import com.calnoria.android.view.flingview.ElixirItem;

/** Loads one elixir item's picture off the UI thread (ElixirDialog's grid). */
class ElixirImageLoader implements Runnable {

	private final ElixirItem item;

	ElixirImageLoader(ElixirItem item) {
		this.item = item;
	}

	public void run() {
		item.loadImage();
	}
}
