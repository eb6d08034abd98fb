package garteto.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A roulette combination, from an element of the config's "roulette_combination": "id" (int,
 * required), "type" ("bird" or "item", what the combination grants), "ingredients"
 * [{"item_id": int, "count": int}].
 */
public class CombineRecipe {

	public int id;
	public String type;
	public ArrayList<Ingredient> ingredients = new ArrayList<Ingredient>();

	public static class Ingredient {
		public int itemId;
		public int count;
	}

	public CombineRecipe(JSONObject json) throws JSONException {
		id = json.getInt("id");
		type = json.optString("type", "item");
		JSONArray arr = json.optJSONArray("ingredients");
		for (int i = 0; arr != null && i < arr.length(); i++) {
			Ingredient ingredient = new Ingredient();
			ingredient.itemId = arr.getJSONObject(i).getInt("item_id");
			ingredient.count = arr.getJSONObject(i).optInt("count", 1);
			ingredients.add(ingredient);
		}
	}
}
