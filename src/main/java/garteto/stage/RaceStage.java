package garteto.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.calnoria.android.game.ponygame.BirdGame;

import garteto.manager.RaceManager;
import garteto.race.RaceTrackScene;
import garteto.screens.GameWorld;

/**
 * The race screen's stage: the background picture (gfx/backgrounds/) under the race track scene.
 * It fits itself to the screen and takes the input; a tap during the race is the player's jump. Building it asks the server
 * for the opponents; the race starts when they are loaded.
 */
public class RaceStage extends BaseStage {

	public static RaceStage instance;
	public static Stage stage;
	public static GameWorld world;

	private final Texture background;

	public RaceStage(float width, float height, boolean keepAspect, String bgImage) {
		super(width, height, keepAspect);
		instance = this;
		stage = this;
		background = new Texture(Gdx.files.internal("gfx/backgrounds/" + bgImage));
		Image backgroundImage = new Image(background);
		backgroundImage.setSize(width, height);
		addActor(backgroundImage);
		RaceTrackScene race = new RaceTrackScene(BirdGame.getInstance().loadAtlas("gfx/res_$/racing/track/pack"));
		world = new GameWorld(this, race);
		addActor(race);
		getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		Gdx.input.setInputProcessor(this);
		RaceManager.getInstance().loadParrotList();
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if (RaceManager.getInstance().isRaceStarted() && !RaceManager.getInstance().getPlayerPony().isExiting()) {
			RaceManager.getInstance().getPlayerPony().judgeTap();
		}
		return super.touchDown(screenX, screenY, pointer, button);
	}

	@Override
	public void dispose() {
		super.dispose();
		background.dispose();
	}
}
