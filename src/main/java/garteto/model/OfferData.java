package garteto.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A special offer, from an element of the user answer's "offers": "title", "description",
 * "time_left" (seconds), "details": {"coins", "diamonds" (feathers), "currency" ("dollar" or
 * coins), "item_id" ("0" = none), "new_price", "old_price" (numeric Strings), "product_id"}.
 */
public class OfferData {

	public String title;
	public String description;
	/** seconds until the offer ends */
	public long timeLeft;
	public Details details = new Details();

	public static class Details {
		public int coins;
		public int diamonds;
		public String currency = "";
		public String itemId = "0";
		public String newPrice = "0";
		public String oldPrice = "0";
		public String productId = "";
	}

	public OfferData(JSONObject json) throws JSONException {
		title = json.optString("title");
		description = json.optString("description");
		timeLeft = json.optLong("time_left");
		JSONObject d = json.optJSONObject("details");
		if (d != null) {
			details.coins = d.optInt("coins");
			details.diamonds = d.optInt("diamonds");
			details.currency = d.optString("currency");
			details.itemId = d.optString("item_id", "0");
			details.newPrice = d.optString("new_price", "0");
			details.oldPrice = d.optString("old_price", "0");
			details.productId = d.optString("product_id");
		}
	}
}
