package garteto.model;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An item placed in a cage. Built from an element of a cage's "items" array, whose keys are:
 * "user_item_id" (numeric String, required), "item_id", "pack_id", "atlas" (key of its texture
 * atlas), "region" (region name in that atlas), "kind" (4 = stick or feeder), "value",
 * "animated", "feed", "standable", "user_item" (0/1, default 1), "coin_reward", "exp_reward",
 * "feather_reward". The sync writes back user_item_id and value.
 */
public class CageItem {

	public String id;
	public String itemId = "0";
	public String packId = "0";
	public String atlasKey;
	public String regionName;
	public int kind;
	public int coinReward;
	public int expReward;
	public int featherReward;
	public float value;
	public boolean isAnimated;
	public boolean isFeed;
	public boolean isStandable;
	public boolean userItem;
	public TextureAtlas atlas;
	/**
	 * From the item's items_data.xml entry, set by ItemActor: the side it stands on ("bottom",
	 * "top", "back", "left", "right") and its layer (0 = drawn under the birds).
	 */
	public String position = "bottom";
	public int layer;

	public CageItem() {
	}

	public CageItem(JSONObject json) throws JSONException {
		id = json.getString("user_item_id");
		itemId = json.optString("item_id", "0");
		packId = json.optString("pack_id", "0");
		atlasKey = json.optString("atlas", itemId);
		regionName = json.optString("region", itemId);
		kind = json.optInt("kind");
		value = (float) json.optDouble("value", 0);
		isAnimated = json.optInt("animated") == 1;
		isFeed = json.optInt("feed") == 1;
		isStandable = json.optInt("standable") == 1;
		userItem = json.optInt("user_item", 1) == 1;
		coinReward = json.optInt("coin_reward");
		expReward = json.optInt("exp_reward");
		featherReward = json.optInt("feather_reward");
	}

	public CageItem copy() {
		CageItem f = new CageItem();
		f.id = id;
		f.itemId = itemId;
		f.packId = packId;
		f.atlasKey = atlasKey;
		f.regionName = regionName;
		f.kind = kind;
		f.coinReward = coinReward;
		f.expReward = expReward;
		f.featherReward = featherReward;
		f.value = value;
		f.isAnimated = isAnimated;
		f.isFeed = isFeed;
		f.isStandable = isStandable;
		f.userItem = userItem;
		f.atlas = atlas;
		return f;
	}
}
