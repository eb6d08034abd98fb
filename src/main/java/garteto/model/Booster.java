package garteto.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A piece of clothing: the ShopItem keys plus "body_part" (head, eye, neck, foot), "set_name"
 * (one item of a set is worn at a time) and "count" (owned copies).
 */
public class Booster extends ShopItem {

	private String bodyPart;
	private String setName;
	private int count;
	private boolean equipped;

	public Booster(JSONObject json) throws JSONException {
		super(json);
		bodyPart = json.optString("body_part");
		setName = json.optString("set_name", bodyPart);
		count = json.optInt("count");
	}

	public String getBodyPart() {
		return bodyPart;
	}

	public String getSetName() {
		return setName;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/** worn by the current pony, so the shop offers to take it off */
	public boolean isRemovable() {
		return equipped;
	}

	public void setEquipped(boolean equipped) {
		this.equipped = equipped;
	}
}
