package garteto.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A shop item (decoration, theme, background …): the ShopItem keys plus "owned" (0/1).
 */
public class StoreItem extends ShopItem {

	private boolean owned;

	public StoreItem(JSONObject json) throws JSONException {
		super(json);
		owned = json.optInt("owned") == 1;
	}

	public boolean isOwned() {
		return owned;
	}

	public void setOwned(boolean owned) {
		this.owned = owned;
	}
}
