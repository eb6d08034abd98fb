package garteto.model;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A cage or garden slot. The slot record (an element of "cages") has the keys "id" (numeric
 * String, required), "type" ("cage" or "garden"), "name" (the resource set the cage loads),
 * "owner_id", "room_id" ("-1" = none), "theme" (background image path), "theme_embed" (0/1),
 * "scrollable" (0/1), "extended_world" (0/1). Its contents come from the object parseCage reads:
 * "birds" [Bird], "items" [CageItem], and optionally "theme", "theme_embed", "dirty" (0/1) and
 * "level" (the level data that ApiClient.saveLevel sends back: where each moved item stands, by
 * its id).
 */
public class Cage {

	public String id;
	public int index;
	public String type = "cage";
	public String name = "";
	public String ownerId = "-1";
	public String roomId = "-1";
	public ArrayList<Bird> birds = new ArrayList<Bird>();
	public ArrayList<CageItem> items = new ArrayList<CageItem>();
	/** the cage's item resources by item name, filled by CageResources */
	public HashMap<String, ItemEntry> itemEntries = new HashMap<String, ItemEntry>();
	public boolean dirty;
	public boolean changed;
	public boolean loaded;
	public boolean scrollable;
	public boolean extendedWorld;
	public boolean backDownloaded;
	public boolean themeEmbedded;
	public String themeImage = "";
	public String backImage;
	public JSONObject levelData = new JSONObject();

	/** an item resource of the cage (one entry of the resource answer's "items") */
	public static class ItemEntry {
		public boolean embedded;
		public String name;
		public String imageDir;
	}

	/** where an item's texture atlas is loaded from */
	public static class AtlasInfo {
		public String key;
		public String folder;
		public boolean internal;
	}

	public Cage(JSONObject json, int index) throws JSONException {
		this.index = index;
		id = json.getString("id");
		type = json.optString("type", "cage");
		name = json.optString("name");
		ownerId = json.optString("owner_id", "-1");
		roomId = json.optString("room_id", "-1");
		themeImage = json.optString("theme");
		themeEmbedded = json.optInt("theme_embed") == 1;
		scrollable = json.optInt("scrollable") == 1;
		extendedWorld = json.optInt("extended_world") == 1;
	}

	/**
	 * The full answer that lists the cages also carries the first cage's contents.
	 */
	public void parseDetails(JSONObject json) throws JSONException {
		parseCage(json);
	}

	/**
	 * Replaces the birds and items with the answer's and marks the cage as not yet loaded, so its
	 * resources are fetched again.
	 */
	public void parseCage(JSONObject json) throws JSONException {
		birds = new ArrayList<Bird>();
		JSONArray b = json.optJSONArray("birds");
		if (b != null) {
			for (int i = 0; i < b.length(); i++) {
				birds.add(new Bird(b.getJSONObject(i)));
			}
		}
		items = new ArrayList<CageItem>();
		JSONArray it = json.optJSONArray("items");
		if (it != null) {
			for (int i = 0; i < it.length(); i++) {
				items.add(new CageItem(it.getJSONObject(i)));
			}
		}
		if (json.has("theme")) {
			themeImage = json.getString("theme");
			themeEmbedded = json.optInt("theme_embed") == 1;
		}
		dirty = json.optInt("dirty") == 1;
		levelData = json.has("level") ? json.getJSONObject("level") : new JSONObject();
		changed = false;
		loaded = false;
	}

	public void addBird(Bird bird) {
		birds.add(bird);
	}

	public int birdCount() {
		return birds.size();
	}

	/** birds whose group (cageNumber) is the given one */
	public int countInGroup(int group) {
		int count = 0;
		for (Bird b : birds) {
			if (Integer.parseInt(b.cageNumber) == group) {
				count++;
			}
		}
		return count;
	}

	public int getSlotCountById(String cageId) {
		int count = 0;
		for (Bird b : birds) {
			if (cageId.equals(b.cageId)) {
				count++;
			}
		}
		return count;
	}

	/** the birds whose images live in the given cache folder */
	public ArrayList<Bird> findBirds(String folder) {
		ArrayList<Bird> list = new ArrayList<Bird>();
		for (Bird b : birds) {
			if (folder.equals(b.folder)) {
				list.add(b);
			}
		}
		return list;
	}

	/** the gender of the next bird: male (0) and female (1) alternate as birds are added */
	public int getGender() {
		return birds.size() % 2;
	}
}
