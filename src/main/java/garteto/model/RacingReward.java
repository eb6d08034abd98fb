package garteto.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The rewards of one finishing place, from the config's "racing_rewards": {"coin": [int],
 * "feather": [int], "extra_currency": [int]}, each optional.
 */
public class RacingReward {

	public ArrayList<Integer> coinRewards = new ArrayList<Integer>();
	public ArrayList<Integer> featherRewards = new ArrayList<Integer>();
	public ArrayList<Integer> extraCurrencyRewards = new ArrayList<Integer>();

	public RacingReward(JSONObject json) throws JSONException {
		read(json.optJSONArray("coin"), coinRewards);
		read(json.optJSONArray("feather"), featherRewards);
		read(json.optJSONArray("extra_currency"), extraCurrencyRewards);
	}

	private static void read(JSONArray arr, ArrayList<Integer> into) throws JSONException {
		for (int i = 0; arr != null && i < arr.length(); i++) {
			into.add(arr.getInt(i));
		}
	}
}
