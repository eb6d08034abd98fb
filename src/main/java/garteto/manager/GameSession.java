package garteto.manager;

import garteto.api.ApiClient;
import garteto.model.Player;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login and user load. The session they create is Session.
 */
public class GameSession {

	/** set while a login is under way; LoadingScreen clears it when the login answer is taken */
	public static boolean loggingIn;
	/** the game runs without the server */
	public static boolean offlineMode;

	public static void login(ApiClient.LoadCallback callback) {
		loggingIn = true;
		ApiClient.login(callback);
	}

	/**
	 * The session is created from the answer before the callback runs, so the caller finds
	 * Session.getInstance() set. A parse failure throws out of onSuccess, which the client
	 * hands to onError.
	 */
	public static void loadUser(String userId, boolean newGame, final ApiClient.LoadCallback callback) {
		ApiClient.loadUser(userId, newGame, new ApiClient.LoadCallback() {
			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				Session.start(new Player(json));
				callback.onSuccess(json);
			}

			@Override
			public void onError(String response, Exception e) {
				callback.onError(response, e);
			}
		});
	}
}
