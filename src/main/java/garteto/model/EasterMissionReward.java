package garteto.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An item the special collection rewards: {"Item": int}.
 */
public class EasterMissionReward {

	public int itemId;

	public EasterMissionReward(JSONObject json) throws JSONException {
		itemId = json.getInt("Item");
	}
}
