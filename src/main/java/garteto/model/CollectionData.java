/*
 * Turns one collection JSON object into fields, filling the item map from the items array and
 * copying the reward images onto a Reward whose strings start empty.
 */
package garteto.model;

import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A collection of collectibles: "id" (int, required), "name", "image", "items" [CandyCounter],
 * "reward": {"item_image", "background_image"} ("" = none).
 */
public class CollectionData {

	public int id;
	public String name;
	public String imageUri;
	/** the collection's items by their id */
	public SparseArray<CandyCounter> items = new SparseArray<CandyCounter>();
	public Reward reward = new Reward();

	public static class Reward {
		public String itemImage = "";
		public String backgroundImage = "";
	}

	public CollectionData(JSONObject json) throws JSONException {
		id = json.getInt("id");
		name = json.optString("name");
		imageUri = json.optString("image");
		JSONArray arr = json.optJSONArray("items");
		// A missing items array leaves the map empty, and items that share an id keep only the
		// last one read.
		for (int i = 0; arr != null && i < arr.length(); i++) {
			CandyCounter item = new CandyCounter(arr.getJSONObject(i));
			items.put(item.id, item);
		}
		JSONObject r = json.optJSONObject("reward");
		// Without a reward object, both images keep their initial empty strings.
		if (r != null) {
			reward.itemImage = r.optString("item_image");
			reward.backgroundImage = r.optString("background_image");
		}
	}
}
