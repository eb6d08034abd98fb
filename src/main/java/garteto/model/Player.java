package garteto.model;

import android.util.SparseArray;

import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user, built from the server's user answer:
 * <pre>
 * {
 *   "user": {"user_id": String (required), "birdland_user_id": String, "name": String,
 *            "level": int, "experience": long, "coins": int, "feathers": int,
 *            "extra_currency": int, "speed_up_cost": int, "race_price": int,
 *            "server_time": long (s), "current_item_id": String, "inventory": {InventoryItem}},
 *   "config": {ServerConfig} (required),
 *   "cages": [{Cage slot}, …] (required, at least one of type "cage"),
 *   "birds": [{Bird}, …], "items": [{CageItem}, …], "theme": …   (contents of the first cage),
 *   "owned_items": [{BirdInfo}, …], "gifts": [{Gift}, …], "offers": [{OfferData}, …],
 *   "racers": [{"user_id", "name", "experience", "level"}, …],
 *   "baskets": [{"user_item_id": int, "sender_id": String}, …],
 *   "barrier_skins": {"&lt;type&gt;": String, …}, "bonus_lists": {"&lt;id&gt;": [{Bonus}, …], …}
 * }
 * </pre>
 * Only "user.user_id", "config" and "cages" are required.
 */
public class Player {

	public String userId;
	public String birdlandUserId = "";
	public String name = "";
	public int level = 1;
	public long experience;
	public int coins;
	public int feathers;
	public int extraCurrency;
	public int speedUpCost;
	public int racePrice;
	/** seconds */
	public long serverTime;
	public boolean needsRefresh;
	public int currentCageIndex;
	public String currentItemId = "";
	public ServerConfig config;
	/** the owner of the cage being visited */
	public UserProfile friend;
	public ArrayList<UserProfile> racers = new ArrayList<UserProfile>();
	public ArrayList<Bird> birds = new ArrayList<Bird>();
	public ArrayList<Cage> cages = new ArrayList<Cage>();
	public ArrayList<Cage> gardens = new ArrayList<Cage>();
	/** BirdInfo of the kinds the player owns, with their parents */
	public ArrayList ownedItems = new ArrayList();
	/** gifts by the id of the gifted good */
	public SparseArray<ArrayList<Gift>> gifts = new SparseArray<ArrayList<Gift>>();
	public Array<OfferData> offers = new Array<OfferData>();
	/** creature id to how many the player has */
	public SparseArray<Integer> creatureCounts = new SparseArray<Integer>();
	/** user item id to the senders of the baskets left at it */
	public SparseArray<ArrayList> basketsByItem = new SparseArray<ArrayList>();
	public SparseArray<String> barrierSkins = new SparseArray<String>();
	public SparseArray<ArrayList> bonusLists = new SparseArray<ArrayList>();
	public InventoryItem inventory = new InventoryItem();

	public Player(JSONObject json) throws JSONException {
		config = new ServerConfig(json.getJSONObject("config"));

		JSONObject user = json.getJSONObject("user");
		userId = user.getString("user_id");
		birdlandUserId = user.optString("birdland_user_id");
		name = user.optString("name");
		level = user.optInt("level", 1);
		experience = user.optLong("experience");
		coins = user.optInt("coins");
		feathers = user.optInt("feathers");
		extraCurrency = user.optInt("extra_currency");
		speedUpCost = user.optInt("speed_up_cost", (int) config.speedUpMoney);
		racePrice = user.optInt("race_price");
		serverTime = user.optLong("server_time", System.currentTimeMillis() / 1000);
		currentItemId = user.optString("current_item_id");
		if (user.has("inventory")) {
			inventory = new InventoryItem(user.getJSONObject("inventory"));
		}

		UserProfile own = new UserProfile();
		own.parseCages(json);
		cages = own.cageSlots;
		gardens = own.gardenSlots;
		birds.addAll(cages.get(0).birds);

		JSONArray arr = json.optJSONArray("owned_items");
		for (int i = 0; arr != null && i < arr.length(); i++) {
			ownedItems.add(new BirdInfo(arr.getJSONObject(i)));
		}
		arr = json.optJSONArray("gifts");
		for (int i = 0; arr != null && i < arr.length(); i++) {
			Gift gift = new Gift(arr.getJSONObject(i));
			if (gifts.get(gift.goodId) == null) {
				gifts.put(gift.goodId, new ArrayList<Gift>());
			}
			gifts.get(gift.goodId).add(gift);
		}
		arr = json.optJSONArray("offers");
		for (int i = 0; arr != null && i < arr.length(); i++) {
			offers.add(new OfferData(arr.getJSONObject(i)));
		}
		arr = json.optJSONArray("racers");
		for (int i = 0; arr != null && i < arr.length(); i++) {
			racers.add(new UserProfile(arr.getJSONObject(i)));
		}
		arr = json.optJSONArray("baskets");
		for (int i = 0; arr != null && i < arr.length(); i++) {
			JSONObject basket = arr.getJSONObject(i);
			int itemId = basket.getInt("user_item_id");
			if (basketsByItem.get(itemId) == null) {
				basketsByItem.put(itemId, new ArrayList());
			}
			basketsByItem.get(itemId).add(basket.optString("sender_id"));
		}
		JSONObject skins = json.optJSONObject("barrier_skins");
		if (skins != null) {
			for (Iterator<String> keys = skins.keys(); keys.hasNext();) {
				String key = keys.next();
				barrierSkins.put(Integer.parseInt(key), skins.getString(key));
			}
		}
		JSONObject lists = json.optJSONObject("bonus_lists");
		if (lists != null) {
			for (Iterator<String> keys = lists.keys(); keys.hasNext();) {
				String key = keys.next();
				JSONArray bonuses = lists.getJSONArray(key);
				ArrayList<Bonus> list = new ArrayList<Bonus>();
				for (int i = 0; i < bonuses.length(); i++) {
					list.add(new Bonus(bonuses.getJSONObject(i)));
				}
				bonusLists.put(Integer.parseInt(key), list);
			}
		}
	}

	/**
	 * config.levels[level] is the experience that ends the current level, so the level rises
	 * while the experience reaches it, up to the last entry of the table.
	 */
	public void checkLevelUp() {
		while (level < config.levels.length - 1 && experience >= config.levels[level]) {
			level++;
		}
	}

	/** a cage or garden slot by its id, or null */
	public Cage getCage(String id) {
		for (Cage c : cages) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		for (Cage c : gardens) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		return null;
	}

	public int getRacePrice() {
		return racePrice;
	}

	/** a new bird of the player's counts at once among the creatures of its kind, as the next login's counts have it */
	public void addBird(Bird bird) {
		birds.add(bird);
		int kind = Integer.parseInt(bird.birdId);
		creatureCounts.put(kind, creatureCounts.get(kind, 0) + 1);
	}

	public void removeBird(Bird bird) {
		birds.remove(bird);
	}
}
