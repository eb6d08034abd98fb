package garteto.manager;

import java.util.HashSet;

import garteto.model.AvatarItem;
import garteto.model.BirdInfo;
import garteto.model.ShopItem;
import garteto.model.StoreItem;

/**
 * Whether a shop item above the player's level may still be used: it was bought (an owned shop
 * item or pony kind) or received as a gift. Items of different kinds may share an id, so an item
 * is known by its kind and id.
 */
public class UnlockManager {
	private static UnlockManager instance;

	public static UnlockManager getInstance() {
		if (instance == null) {
			instance = new UnlockManager();
		}
		return instance;
	}

	public boolean isUnlocked(ShopItem item) {
		return isUnlockedByPurchase(item) || isUnlockedByGift(item);
	}

	public boolean isUnlockedByPurchase(ShopItem item) {
		if (unlockedEarly.contains(key(item)) || item instanceof StoreItem && ((StoreItem) item).isOwned()) {
			return true;
		}
		for (Object owned : Session.getInstance().player.ownedItems) {
			if (item instanceof AvatarItem && String.valueOf(((BirdInfo) owned).id).equals(item.getId())) {
				return true;
			}
		}
		return false;
	}

	public boolean isUnlockedByGift(ShopItem item) {
		return Session.getInstance().player.gifts.get(Integer.parseInt(item.getId())) != null;
	}

	/** the shop items unlocked before their level for feathers (ShopDialog's dialog 11), by key() */
	private final HashSet<String> unlockedEarly = new HashSet<String>();

	public void unlock(ShopItem item) {
		unlockedEarly.add(key(item));
	}

	private static String key(ShopItem item) {
		return item.getClass().getSimpleName() + ":" + item.getId();
	}
}
