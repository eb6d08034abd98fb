package garteto.model;

/**
 * A collectible placed on the wall, belonging to a collection.
 */
public class WallItem {

	public int collectionId;

	public WallItem(int collectionId) {
		this.collectionId = collectionId;
	}
}
