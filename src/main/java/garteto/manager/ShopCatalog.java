package garteto.manager;

import com.calnoria.android.game.ponygame.BirdGame;
import com.socialin.android.DebugLog;

import java.util.ArrayList;

import garteto.model.AvatarItem;
import garteto.model.Booster;
import garteto.model.ShopItem;
import garteto.model.StoreItem;
import garteto.util.GameUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the shop sells, read from the server file items/shop_items.json (versioned by the config's
 * shop_items_version): {"items": [StoreItem], "avatars": [AvatarItem], "boosters": [Booster]}.
 * Until it is read, available is false and the shop stays closed; then the listener is told on
 * the game loop.
 */
public class ShopCatalog {

	public interface Listener {
		void onCatalogLoaded();
	}

	public static boolean available;
	private static ShopCatalog instance;
	public ArrayList<StoreItem> items = new ArrayList<StoreItem>();
	/** the pony kinds on sale */
	public ArrayList<AvatarItem> avatars = new ArrayList<AvatarItem>();
	/** the clothes */
	public ArrayList<Booster> boosters = new ArrayList<Booster>();
	private Listener listener;

	public static ShopCatalog getInstance() {
		if (instance == null) {
			instance = new ShopCatalog();
		}
		return instance;
	}

	/** reads the catalogue on a thread of its own */
	public static void load() {
		new Thread(new Runnable() {
			public void run() {
				try {
					int version = Session.getInstance().player.config.shopItemsVersion;
					JSONObject data = GameUtils.loadData("items/shop_items.json", version > AppPreferences.getInstance().getShopItemsVersion());
					AppPreferences.getInstance().setShopItemsVersion(version);
					getInstance().read(data);
				} catch (Exception e) {
					DebugLog.error("the shop catalogue could not be read", e);
				}
			}
		}, "shop-catalog").start();
	}

	private void read(JSONObject data) throws JSONException {
		ArrayList<StoreItem> newItems = new ArrayList<StoreItem>();
		ArrayList<AvatarItem> newAvatars = new ArrayList<AvatarItem>();
		ArrayList<Booster> newBoosters = new ArrayList<Booster>();
		JSONArray arr = data.optJSONArray("items");
		for (int i = 0; arr != null && i < arr.length(); i++) {
			newItems.add(new StoreItem(arr.getJSONObject(i)));
		}
		arr = data.optJSONArray("avatars");
		for (int i = 0; arr != null && i < arr.length(); i++) {
			newAvatars.add(new AvatarItem(arr.getJSONObject(i)));
		}
		arr = data.optJSONArray("boosters");
		for (int i = 0; arr != null && i < arr.length(); i++) {
			newBoosters.add(new Booster(arr.getJSONObject(i)));
		}
		items = newItems;
		avatars = newAvatars;
		boosters = newBoosters;
		available = true;
		BirdGame.getInstance().postToGameLoop(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onCatalogLoaded();
				}
			}
		});
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/** the pony kind with this id, or null */
	public AvatarItem getItem(String id) {
		for (AvatarItem avatar : avatars) {
			if (avatar.getId().equals(id)) {
				return avatar;
			}
		}
		return null;
	}

	/**
	 * The shop page of a category: "category.new" gives everything new; a body part ("head", "eye",
	 * "neck", "foot") gives the clothes worn there; any other gives what has that category.
	 */
	public ArrayList getItemsByCategory(String category) {
		ArrayList<ShopItem> all = new ArrayList<ShopItem>(items);
		all.addAll(avatars);
		all.addAll(boosters);
		ArrayList<ShopItem> page = new ArrayList<ShopItem>();
		for (ShopItem item : all) {
			if (category.equals("category.new") ? item.isNew() : category.equals(item.getCategory())
					|| item instanceof Booster && category.equals(((Booster) item).getBodyPart())) {
				page.add(item);
			}
		}
		return page;
	}
}
