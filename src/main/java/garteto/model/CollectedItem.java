package garteto.model;

/**
 * A collectible shown in a holder slot of the sliding panel, with how many were collected.
 */
public class CollectedItem {

	public int itemId;
	public int count;
	public int slot;

	public CollectedItem(int itemId, int count, int slot) {
		this.itemId = itemId;
		this.count = count;
		this.slot = slot;
	}
}
