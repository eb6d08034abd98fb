package garteto.screens;

import com.badlogic.gdx.scenes.scene2d.Stage;

import garteto.race.RaceTrackScene;

/**
 * The race's world: the race track scene on the race screen's 800 x 480 stage.
 */
public class GameWorld {

	public static GameWorld instance;

	private final Stage stage;
	private final RaceTrackScene race;

	public GameWorld(Stage stage, RaceTrackScene race) {
		this.stage = stage;
		this.race = race;
		instance = this;
	}

	public RaceTrackScene getRace() {
		return race;
	}

	public float getWidth() {
		return stage.getWidth();
	}

	public float getHeight() {
		return stage.getHeight();
	}
}
