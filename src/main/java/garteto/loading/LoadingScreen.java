/*
 * Loading screen that drives start-up from render, one step per frame after the first. Once
 * BirdGame is ready, it logs in when the stored user id is "-1", loads the user, then loads the
 * player's resources, and switches to screen 2 once finished is set. Its boolean flags form the
 * state machine. The callback objects receive this screen, and onLoginSuccess and onLoginCancelled
 * report the login result. show builds the stage with a background image and label, and hide frees
 * them.
 */
package garteto.loading;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;
import com.socialin.android.DebugLog;

import garteto.actors.Button2;
import garteto.api.ApiClient;
import garteto.cache.CageResources;
import garteto.dialog.ConfirmDialog;
import garteto.manager.AppPreferences;
import garteto.manager.Session;
import garteto.manager.GameSession;
import garteto.manager.SoundManager;
import garteto.util.CacheKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadingScreen implements Screen {
	private Stage stage;
	private Texture loaderTexture;
	private TextureRegion loaderRegion;
	Label loadingLabel;
	private Button2 likeButton;
	private Texture likeTexture;
	private Texture likePressedTexture;
	/**
	 * The first frame after show only draws; the steps begin on the next frame.
	 */
	private boolean firstFrame = true;
	/**
	 * render's request steps run only while this is false, and show sets it back to true.
	 */
	public boolean canPlay = true;
	/**
	 * Set by render when no Session exists, which opens the login or user-load branch; cleared
	 * when the user load starts.
	 */
	public boolean canRequest = false;
	private boolean initialized = false;
	/**
	 * Set when the user load starts; both request branches wait while it is true.
	 */
	boolean requestPending = false;
	/**
	 * Set when the player resources are requested, so they are requested only once.
	 */
	boolean resultPending = false;
	/**
	 * Once true, every render switches to screen 2.
	 */
	boolean finished = false;
	public boolean needsLogin = true;
	public boolean loggedIn = false;
	private boolean cancelled = false;
	ConfirmDialog loginDialog = null;
	/**
	 * Read from AppPreferences when the screen is created, and replaced by the id from a
	 * successful login.
	 */
	private String userId = AppPreferences.getInstance().getUserId();
	
	private CageResources.StatusListener statusListener = new LoadStatusListener(this);
	
	private ApiClient.LoadCallback userLoadCallback = new GameLoadCallback(this);
	
	private ApiClient.LoadCallback resourcesCallback = new PlayerResourcesCallback(this);
	
	private ApiClient.LoadCallback loginCallback = new StatusCheckCallback(this);
	
	/**
	 * width and height are not used; show builds the stage with a fixed 800x480 StretchViewport.
	 */
	public LoadingScreen(int width, int height) {
		DebugLog.log("new loading screen");
	}

	@Override
	public void render(float delta) {
		stage.act(delta);
		stage.draw();
		
		if (finished) {
			BirdGame.getInstance().switchScreen(2);
		} else {
			if (firstFrame) {
				firstFrame = false;
				return;
			}
			
			if (BirdGame.getInstance().isReady() && !canPlay && canRequest && !requestPending) {
				// Without a stored user id, login starts once. Clearing needsLogin stops later
				// frames from repeating it; it is cleared first, as a failed login sets it again.
				// The user load waits until onLoginSuccess or onLoginCancelled sets loggedIn.
				if ("-1".equals(userId) && needsLogin) {
					needsLogin = false;
					GameSession.login(loginCallback);
				} else if (loggedIn || !"-1".equals(userId)) {
					canRequest = false;
					requestPending = true;
					GameSession.loadUser("-1", cancelled, userLoadCallback);
				}
			} else if (BirdGame.getInstance().isReady() && !canPlay && !canRequest && !requestPending && !resultPending) {
				// Without a Session, the next frame takes the first branch through canRequest;
				// otherwise resources are requested once and resultPending stops repeats.
				Session session = Session.getInstance();
				if (session == null) {
					canRequest = true;
				} else {
					if (session != null) {
						resultPending = true;
						CageResources.loadPlayerResources(session.player, resourcesCallback, statusListener);
					}
				}
			}
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		// A fixed 800x480 virtual size stretched to the screen; the loader region below is cut at
		// the same size.
		stage = new Stage(new StretchViewport(800, 480));
		
		String text = String.format(BirdGame.getInstance().currentActivity.getResources().getString(R.string.loading));
		loadingLabel = CacheKeys.createLabel("boogaloo-30");
		loadingLabel.setText(text);
		loadingLabel.setAlignment(Align.center);
		loadingLabel.setX(stage.getWidth() / 2 - loadingLabel.getWidth() / 2);
		loadingLabel.setY(20);
		
		// These are reset on every show so a screen shown again restarts its steps.
		firstFrame = true;
		canPlay = true;
		initialized = false;
		
		loaderTexture = new Texture(Gdx.files.getFileHandle("gfx/loader.png", Files.FileType.Internal));
    	loaderTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    	loaderTexture.setWrap(Texture.TextureWrap.ClampToEdge, Texture.TextureWrap.ClampToEdge);
    	loaderRegion = new TextureRegion(loaderTexture, 0, 0, 800, 480);
		Image image = new Image(loaderRegion);
		
		likeTexture = new Texture(Gdx.files.getFileHandle("gfx/likeBtn.png", Files.FileType.Internal));
		likePressedTexture = new Texture(Gdx.files.getFileHandle("gfx/likeBtnPressed.png", Files.FileType.Internal));
		likeButton = new Button2(new TextureRegion(likeTexture), new TextureRegion(likePressedTexture));
		likeButton.setX(stage.getWidth() - likeButton.getWidth() - 10);
		likeButton.setY(10);
		
		stage.addActor(image);
		stage.addActor(loadingLabel);
		
		// The stage takes input until hide clears the processor.
		Gdx.input.setInputProcessor(stage);
		
		SoundManager.getInstance().playMusic();
	}

	@Override
	public void hide() {
		// Releases the stage and textures created in show(), so show() and hide() must stay paired.
		stage.dispose();
		loaderTexture.dispose();
		likeTexture.dispose();
		likePressedTexture.dispose();
		Gdx.input.setInputProcessor(null);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		
	}
	
	/**
	 * Stores the required user_id and the optional socialin_id (optString) in AppPreferences, and
	 * marks the user as logged in and registered. If user_id is missing, the JSONException is only
	 * printed but loggedIn is still set, so the next ready frame starts the user load anyway.
	 * loginDialog must already be assigned.
	 */
	final void onLoginSuccess(JSONObject response) {
		try {
			GameSession.loggingIn = false;
			
			String id = response.getString("user_id");
			String socialinId = response.optString("socialin_id");
			AppPreferences.getInstance().setSocialinId(socialinId);
			AppPreferences.getInstance().setUserId(id);
			userId = id;
			AppPreferences.getInstance().setLoggedIn(true);
			AppPreferences.getInstance().setRegistered(true);
			BirdGame.getInstance().setLoginRequired(false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		loggedIn = true;
		loginDialog.dismiss();
	}
	
	/**
	 * Lets render go on to the user load without a stored id, passing cancelled as true to
	 * loadUser; loginDialog must already be assigned here as well.
	 */
	final void onLoginCancelled() {
		loggedIn = true;
		cancelled = true;
		loginDialog.dismiss();
	}
}
