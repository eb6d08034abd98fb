package garteto.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parents of a pony kind the player owns: "id" (int, the kind, required), "father_id",
 * "mother_id", "father_image_type", "father_image_state", "mother_image_type",
 * "mother_image_state" (0 = the parent's image is fetched).
 */
public class BirdInfo {

	public int id;
	public String fatherId;
	public String motherId;
	public int fatherImageType;
	public int fatherImageState;
	public int motherImageType;
	public int motherImageState;

	public BirdInfo(JSONObject json) throws JSONException {
		id = json.getInt("id");
		fatherId = json.optString("father_id");
		motherId = json.optString("mother_id");
		fatherImageType = json.optInt("father_image_type");
		fatherImageState = json.optInt("father_image_state");
		motherImageType = json.optInt("mother_image_type");
		motherImageState = json.optInt("mother_image_state");
	}
}
