package garteto.dialog;

import garteto.model.InventoryItem;
import garteto.network.LocalStore;

/** UI thread: stores the won item's new count in the local store and writes it out. */
class SpinUsedCallback implements Runnable {

	final RouletteDialog dialog;
	private final int itemId;

	SpinUsedCallback(RouletteDialog dialog, int itemId) {
		this.dialog = dialog;
		this.itemId = itemId;
	}

	public void run() {
		try {
			LocalStore.getInstance().save((InventoryItem) dialog.inventory.get(itemId));
			LocalStore.getInstance().flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
