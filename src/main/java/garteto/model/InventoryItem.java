package garteto.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A roulette good, from an element of the goods answer's "values": "id" (int, required), "count",
 * "quantity", "wheel_index", "amount". toJSON gives the same keys back for the local store.
 */
public class InventoryItem {

	public int id;
	public int count;
	public int quantity;
	public int wheelIndex;
	public int amount;

	public InventoryItem() {
	}

	public InventoryItem(JSONObject json) throws JSONException {
		id = json.getInt("id");
		count = json.optInt("count");
		quantity = json.optInt("quantity");
		wheelIndex = json.optInt("wheel_index");
		amount = json.optInt("amount");
	}

	public InventoryItem copy() {
		InventoryItem item = new InventoryItem();
		item.id = id;
		item.update(this);
		return item;
	}

	/** takes the other item's values, keeping this one's id */
	public void update(InventoryItem other) {
		count = other.count;
		quantity = other.quantity;
		wheelIndex = other.wheelIndex;
		amount = other.amount;
	}

	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", id);
		json.put("count", count);
		json.put("quantity", quantity);
		json.put("wheel_index", wheelIndex);
		json.put("amount", amount);
		return json;
	}
}
