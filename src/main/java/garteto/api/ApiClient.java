package garteto.api;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import garteto.manager.AppPreferences;
import garteto.manager.Session;
import garteto.util.ScreenInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game server's client. Every request is a form POST to ScreenInfo.serverUrl + an endpoint,
 * carrying user_id, token and client_id, and cage requests also cage_id and owner_id. It runs on a
 * worker thread, never the game or UI thread, and answers on the callback from that thread: a 2xx
 * answer holding a JSON object goes to onSuccess; an I/O failure, another status, a body that is not
 * a JSON object, or an exception thrown by onSuccess goes to onError with the body text (or null).
 * The client shows no UI; callbacks do. A null callback is allowed.
 */
public class ApiClient {

	private static final String TAG = "ApiClient";

	/** the cage shown on the stage and its owner, set by GameStage.setCage */
	public static String cageId;
	public static String cageOwnerId;

	public interface LoadCallback {
		void onSuccess(JSONObject json) throws JSONException;

		void onError(String response, Exception e);
	}

	/** a callback that only wants the answer: a failure is logged */
	public static abstract class JsonTask implements LoadCallback {
		public void onError(String response, Exception e) {
			Log.w(TAG, "request failed, response: " + response, e);
		}
	}

	private static final ExecutorService workers = Executors.newCachedThreadPool(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "server-request");
			t.setDaemon(true);
			return t;
		}
	});

	public static void login(LoadCallback callback) {
		post("login", callback);
	}

	/** ownerId "-1" is the player's own data; newGame starts a new game instead of the saved one */
	public static void loadUser(String ownerId, boolean newGame, LoadCallback callback) {
		post("user", callback, "owner_id", ownerId, "new_game", newGame ? 1 : 0);
	}

	/** the cage list of a user, with the first cage's contents */
	public static void loadCages(String ownerId, LoadCallback callback) {
		post("cages", callback, "owner_id", ownerId);
	}

	/** one cage's contents */
	public static void loadCage(String cageId, LoadCallback callback) {
		post("cage", callback, "cage_id", cageId);
	}

	public static void loadCreatureCounts(LoadCallback callback) {
		post("creature_counts", callback);
	}

	/** the resource list of a cage's resource set, requested from root */
	public static void loadResourceList(String quality, String cageName, String root, LoadCallback callback) {
		request(root + "cage/resources", callback, "quality", quality, "cage", cageName);
	}

	public static void changeName(String name, LoadCallback callback) {
		post("user/change_name", callback, "name", name);
	}

	/** the callers pass the name form-encoded already */
	public static void updateUserName(String userId, String encodedName, LoadCallback callback) {
		try {
			post("user/update_name", callback, "user_id", userId, "name", URLDecoder.decode(encodedName, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** the roulette goods */
	public static void loadRouletteGoods(LoadCallback callback) {
		post("roulette/goods", callback);
	}

	public static void loadShuffleCards(int level, int round, LoadCallback callback) {
		post("shuffle/rooms", callback, "level", level, "round", round);
	}

	public static void resetShuffle(String appId, String appKey, LoadCallback callback) {
		post("shuffle/reset", callback, "app_id", appId, "app_key", appKey);
	}

	/** gender 0 male, 1 female; source 1 the shop, 2 a win, 3 an offer; free "1" for a won creature, "0" for a paid one */
	public static void buyCreature(String userId, String creatureId, String name, int gender, int source, String appA, String appB, String free, LoadCallback callback) {
		post("creature/buy", callback, "user_id", userId, "creature_id", creatureId, "name", name, "gender", gender, "source", source, "app_a", appA, "app_b", appB, "free", free);
	}

	/** breeds two of the player's birds, with the chosen elixir (null: none): the egg, the log entry, the feathers charged and the parents' cooldown */
	public static void breed(String firstId, String secondId, Integer elixirId, LoadCallback callback) {
		post("breed", callback, "first_id", firstId, "second_id", secondId, "elixir_id", elixirId);
	}

	public static void loadBreedLog(LoadCallback callback) {
		post("breed/log", callback);
	}

	public static void sellBird(String birdId, LoadCallback callback) {
		post("bird/sell", callback, "bird_id", birdId);
	}

	public static void renameBird(String birdId, String name, LoadCallback callback) {
		post("bird/rename", callback, "bird_id", birdId, "name", name);
	}

	public static void switchCage(String birdId, String targetCageId, LoadCallback callback) {
		post("bird/switch_cage", callback, "bird_id", birdId, "target_cage_id", targetCageId);
	}

	/** dresses a bird in a bought item; oldItemId "0" when it wore none of that kind */
	public static void purchase(String itemId, String birdId, String oldItemId, LoadCallback callback) {
		post("dress", callback, "item_id", itemId, "bird_id", birdId, "old_item_id", oldItemId, "paid", 1);
	}

	/** the same with an owned copy of the item */
	public static void purchaseFree(String itemId, String birdId, String oldItemId, LoadCallback callback) {
		post("dress", callback, "item_id", itemId, "bird_id", birdId, "old_item_id", oldItemId, "paid", 0);
	}

	public static void loadThemeResources(String themeId, LoadCallback callback) {
		post("theme", callback, "theme_id", themeId);
	}

	/** coins, exp, feathers and candies are the changes since the last sync */
	public static void syncCage(int coins, int exp, int feathers, JSONArray items, JSONArray birds, int candies, int birdCounter, JSONArray gifts, LoadCallback callback) {
		post("cage/sync", callback, "coins", coins, "experience", exp, "feathers", feathers, "candies", candies, "bird_counter", birdCounter, "items", items, "birds", birds, "gifts", gifts);
	}

	/** the cage was cleaned: the server pays the cleaner and keeps the cage clean */
	public static void cleanCage(String cageId, LoadCallback callback) {
		post("cage/clean", callback, "cage_id", cageId);
	}

	/** the bird's grow time was cut by the speed-up time */
	public static void speedUp(String birdId, LoadCallback callback) {
		post("bird/speed_up", callback, "bird_id", birdId);
	}

	public static void saveLevel(JSONObject levelData, LoadCallback callback) {
		post("cage/save", callback, "level", levelData);
	}

	/** the race opponents, asked of serverUrl */
	public static void fetchParrotList(String played, String serverUrl, LoadCallback callback) {
		request(serverUrl + "race/opponents", callback, "played", played);
	}

	/** a gift item placed at position ("dir:1,x:55,y:189") */
	public static void download(String itemId, String position, boolean flag, String clientId, LoadCallback callback) {
		post("item/claim", callback, "id", itemId, "type", "item", "position", position, "flag", flag ? 1 : 0);
	}

	/** claims a roulette combination: type "bird" or "item" is what it grants */
	public static void claimCombination(String id, String type, String position, boolean flag, String serverUrl, String token, int n, LoadCallback callback) {
		request(serverUrl + "item/claim", callback, "id", id, "type", type, "position", position, "flag", flag ? 1 : 0, "n", n, "token", token);
	}

	/**
	 * Reports a handled error when the config's send_handled_errors is on; fire and forget, its own
	 * failures are swallowed.
	 */
	public static void logError(String message, Context context) {
		try {
			Log.w(TAG, "handled error: " + message);
			Session session = Session.getInstance();
			if (session == null || !session.player.config.sendHandledErrors) {
				return;
			}
			post("log_error", null, "message", message, "app_version", ScreenInfo.appVersion, "device", ScreenInfo.deviceModel);
		} catch (Throwable t) {
			Log.w(TAG, "logError", t);
		}
	}

	private static void post(String endpoint, LoadCallback callback, Object... fields) {
		request(ScreenInfo.serverUrl + endpoint, callback, fields);
	}

	/**
	 * Sends the common fields and then the given name/value pairs (a later pair of the same name
	 * wins on the server; null values are left out) on a worker thread.
	 */
	private static void request(final String url, final LoadCallback callback, Object... fields) {
		final StringBuilder body = new StringBuilder();
		Session session = Session.getInstance();
		Object[] common = { "user_id", session != null ? session.player.userId : AppPreferences.getInstance().getUserId(),
				"token", ScreenInfo.apiToken, "client_id", ScreenInfo.clientId, "cage_id", cageId, "owner_id", cageOwnerId };
		try {
			append(body, common);
			append(body, fields);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		workers.execute(new Runnable() {
			public void run() {
				send(url, body.toString(), callback);
			}
		});
	}

	private static void append(StringBuilder body, Object[] fields) throws UnsupportedEncodingException {
		for (int i = 0; i + 1 < fields.length; i += 2) {
			if (fields[i + 1] == null) {
				continue;
			}
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(fields[i]).append('=').append(URLEncoder.encode(String.valueOf(fields[i + 1]), "UTF-8"));
		}
	}

	static void send(String url, String body, LoadCallback callback) {
		String response = null;
		JSONObject json;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setUseCaches(false);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			int status = connection.getResponseCode();
			InputStream in = status >= 200 && status < 300 ? connection.getInputStream() : connection.getErrorStream();
			response = in != null ? read(in) : null;
			connection.disconnect();
			if (status < 200 || status >= 300) {
				throw new IOException("HTTP " + status + " from " + url);
			}
			json = new JSONObject(response == null ? "" : response);
		} catch (Exception e) {
			Log.w(TAG, url + " failed", e);
			if (callback != null) {
				callback.onError(response, e);
			}
			return;
		}
		if (callback == null) {
			return;
		}
		try {
			callback.onSuccess(json);
		} catch (Exception e) {
			Log.w(TAG, url + ": the answer's handler failed", e);
			callback.onError(response, e);
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}
