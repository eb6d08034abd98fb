package garteto.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An entry of the breed log shown by BreedLogItem: "cross" (1 when the parents' kinds differ) and the
 * "child" (a "parrot" object).
 */
public class BreedLogData {

	public boolean cross;
	public Bird child;

	public BreedLogData(JSONObject json) throws JSONException {
		cross = json.optInt("cross") == 1;
		child = new Bird(json.getJSONObject("child"));
	}
}
