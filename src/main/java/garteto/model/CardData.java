package garteto.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A shuffle card: "id" (int, required), "type" ("coin", "feather", "extra_currency", "creature"),
 * "value" (the amount, or the creature id), "collected" (0/1).
 */
public class CardData {

	public int id;
	public String type;
	public int value;
	public boolean collected;

	public CardData(JSONObject json) throws JSONException {
		id = json.getInt("id");
		type = json.optString("type");
		value = json.optInt("value");
		collected = json.optInt("collected") == 1;
	}
}
