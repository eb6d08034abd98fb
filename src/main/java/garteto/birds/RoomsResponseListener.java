/*
 * Runs only when the reply's status is "ok". Each room is stored by id and its creature icon and
 * images are downloaded. Each room_prices entry becomes a SparseArray of price by count, keyed by
 * room id. The shuffle is then enabled and the stage paused, and only an open session unpauses it
 * and posts RoomsLoadedRunnable.
 */
package garteto.birds;

import android.util.SparseArray;

import com.calnoria.android.game.ponygame.BirdGame;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import garteto.cache.CageResources;
import garteto.api.ApiClient.LoadCallback;
import garteto.model.CardData;
import garteto.model.Room;
import garteto.stage.GameStage;

/**
 * Parses a rooms reply into ShuffleBoard's room and price maps, then opens the shuffle if a session
 * is open.
 */
class RoomsResponseListener implements LoadCallback {
    /**
     * After a reply with rooms, this holds the final room parsed; a reply without rooms leaves its
     * earlier value, which starts as null.
     */
    Room lastRoom;

    RoomsResponseListener() {
    }

    @Override
    public void onSuccess(JSONObject jSONObject) throws JSONException {
        JSONArray jSONArray;
        int i = 0;
        // A missing status throws JSONException to the caller, and any status other than "ok"
        // leaves all shared state unchanged.
        if (jSONObject.get("status").equals("ok")) {
            JSONArray jSONArray2;
            int i2;
            if (jSONObject.has("rooms")) {
                jSONArray2 = jSONObject.getJSONArray("rooms");
                for (i2 = 0; i2 < jSONArray2.length(); i2++) {
                    this.lastRoom = new Room(jSONArray2.getJSONObject(i2));
                    // A room whose id is already in the map replaces the earlier entry.
                    ShuffleBoard.rooms.put(this.lastRoom.roomId, this.lastRoom);
                    // Download failures are printed and skipped, so one bad room does not stop the
                    // later rooms from loading.
                    try {
                        CageResources.downloadCreatureIcon(String.valueOf(((CardData) this.lastRoom.cards.get(this.lastRoom.cardKey)).value));
                        CageResources.downloadBirdImages(jSONArray2.getJSONObject(i2));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (jSONObject.has("room_prices")) {
                jSONArray2 = jSONObject.getJSONArray("room_prices");
                while (i < jSONArray2.length()) {
                    jSONArray = jSONArray2.getJSONObject(i).getJSONArray("prices");
                    SparseArray sparseArray = new SparseArray();
                    for (int i3 = 0; i3 < jSONArray.length(); i3++) {
                        // optInt gives 0 for a missing field. For example, count 3 and price 90
                        // map 3 to 90, and a repeated count keeps the last price.
                        sparseArray.put(jSONArray.getJSONObject(i3).optInt("count"), jSONArray.getJSONObject(i3).optInt("price"));
                    }
                    ShuffleBoard.roomPrices.put(jSONArray2.getJSONObject(i).optInt("room_id"), sparseArray);
                    i++;
                }
            }
            ShuffleBoard.enabled = true;
            // The stage stays paused when no session is open, and the shuffle is not set up.
            GameStage.paused = true;
            if (GameStage.sessionOpen) {
                GameStage.paused = false;
                BirdGame.getInstance().postToGameLoop(new RoomsLoadedRunnable(this));
            }
        }
    }

    @Override
    public void onError(String str, Exception exception) {
    }
}
