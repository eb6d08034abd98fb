package garteto.manager;

import java.util.HashSet;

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
		if (unlockedEarly.contains(id)) {
			return true;
		}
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

	/** the shop items unlocked before their level for feathers (ShopDialog's dialog 11) */
	private final HashSet<Integer> unlockedEarly = new HashSet<Integer>();

	public void unlock(int id) {
		unlockedEarly.add(id);
	}
}
