package garteto.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How many of one collectible are collected out of those required: "id" (int, required), "name",
 * "collected", "required".
 */
public class CandyCounter {

	public int id;
	public String name;
	public int collected;
	public int required;

	public CandyCounter(JSONObject json) throws JSONException {
		id = json.getInt("id");
		name = json.optString("name");
		collected = json.optInt("collected");
		required = json.optInt("required");
	}
}
