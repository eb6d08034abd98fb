package garteto.model;

import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A shuffle-board room, from an element of the rooms answer's "rooms": "room_id" (int, required),
 * "price", "rows", "columns", "start_time", "end_time" (server seconds), "button_text",
 * "card_key" (id of the room's creature card), "cards" [CardData]. The downloader also reads the
 * element's "url" and "bird".
 */
public class Room {

	public int roomId;
	public int price;
	public int rows;
	public int columns;
	public int cardKey;
	public long startTime;
	public long endTime;
	public boolean needsInit = true;
	public String buttonText = "";
	/** the room's cards by card id */
	public SparseArray<CardData> cards = new SparseArray<CardData>();

	public Room(JSONObject json) throws JSONException {
		roomId = json.getInt("room_id");
		price = json.optInt("price");
		rows = json.optInt("rows");
		columns = json.optInt("columns");
		startTime = json.optLong("start_time");
		endTime = json.optLong("end_time");
		buttonText = json.optString("button_text");
		cardKey = json.optInt("card_key");
		JSONArray arr = json.optJSONArray("cards");
		for (int i = 0; arr != null && i < arr.length(); i++) {
			CardData card = new CardData(arr.getJSONObject(i));
			cards.put(card.id, card);
		}
	}
}
