/*
 * Builds a shop item from one element of a shop list, reading every key once in the constructor
 * and keeping the values in fields that the getters return unchanged. Subclasses call this
 * constructor first and then read their own keys from the same object. getUrl hands the image
 * address to whatever displays items through ImageUrlProvider.
 */
package garteto.model;

import com.calnoria.android.view.flingview.ImageUrlProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the shop's items have in common. Keys of the shop lists' elements: "id" (String, required),
 * "name", "description", "category", "coin_price", "feather_price", "sells_for" (the price shown),
 * "exp", "unlock_level", "new" (0/1), "special" (0/1), "image_url".
 */
public abstract class ShopItem implements ImageUrlProvider {

	protected String id;
	protected String name;
	protected String description;
	protected String category;
	public int coinPrice;
	public int featherPrice;
	protected int sellsFor;
	protected int exp;
	protected int unlockLevel;
	protected boolean isNew;
	protected boolean special;
	protected String imageUrl;

	protected ShopItem(JSONObject json) throws JSONException {
		// "id" is the one required key: getString throws JSONException when it is absent, so the
		// item is never built without an id.
		id = json.getString("id");
		name = json.optString("name");
		description = json.optString("description");
		category = json.optString("category");
		// optInt gives 0 for a missing or non-numeric key, and optString gives the empty string
		// for a missing text key.
		coinPrice = json.optInt("coin_price");
		featherPrice = json.optInt("feather_price");
		sellsFor = json.optInt("sells_for");
		exp = json.optInt("exp");
		unlockLevel = json.optInt("unlock_level");
		// A flag is true only for the value 1, so 0, 2 or an absent key all read as false.
		isNew = json.optInt("new") == 1;
		special = json.optInt("special") == 1;
		imageUrl = json.optString("image_url");
	}

	public String getUrl() {
		return imageUrl;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getCategory() {
		return category;
	}

	public int getCoinPrice() {
		return coinPrice;
	}

	public int getFeatherPrice() {
		return featherPrice;
	}

	public int getSellsFor() {
		return sellsFor;
	}

	public int getExp() {
		return exp;
	}

	public int getUnlockLevel() {
		return unlockLevel;
	}

	public boolean isNew() {
		return isNew;
	}

	public boolean isSpecial() {
		return special;
	}
}
