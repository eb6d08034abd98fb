package garteto.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A pony kind on sale: the ShopItem keys (its id is the kind, Bird.birdId) plus "type_id" (skeleton
 * folder), "bundled" (0/1) and "age_minutes".
 */
public class AvatarItem extends ShopItem {

	public String typeId;
	public boolean bundled;
	private int ageMinutes;

	public AvatarItem(JSONObject json) throws JSONException {
		super(json);
		typeId = json.optString("type_id", id);
		bundled = json.optInt("bundled") == 1;
		ageMinutes = json.optInt("age_minutes");
	}

	public int getAgeMinutes() {
		return ageMinutes;
	}
}
