package garteto.manager;

import garteto.model.BirdInfo;
import garteto.model.StoreItem;

/**
 * Whether a shop item above the player's level may still be used: it was bought (an owned shop
 * item or pony kind) or received as a gift.
 */
public class UnlockManager {
	private static UnlockManager instance;

	public static UnlockManager getInstance() {
		if (instance == null) {
			instance = new UnlockManager();
		}
		return instance;
	}

	public boolean isUnlocked(int id) {
		return isUnlockedByPurchase(id) || isUnlockedByGift(id);
	}

	public boolean isUnlockedByPurchase(int id) {
		for (StoreItem item : ShopCatalog.getInstance().items) {
			if (item.isOwned() && item.getId().equals(String.valueOf(id))) {
				return true;
			}
		}
		for (Object owned : ConfigHolder.getInstance().player.ownedItems) {
			if (((BirdInfo) owned).id == id) {
				return true;
			}
		}
		return false;
	}

	public boolean isUnlockedByGift(int id) {
		return ConfigHolder.getInstance().player.gifts.get(id) != null;
	}
}
