package garteto.dialog;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.api.ApiClient;
import garteto.util.CacheKeys;

import org.json.JSONObject;

/**
 * The server's answer to a gift pony or item. The gift was made in the player's own cage, which
 * loads it with the cage; a failure is told with a toast.
 */
class GiftClaimCallback implements ApiClient.LoadCallback {

	public void onSuccess(JSONObject json) {
	}

	public void onError(String response, Exception e) {
		BirdGame.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				CacheKeys.makeToast(BirdGame.getInstance().mainActivity, 0).show();
			}
		});
	}
}
