package garteto.stage;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * The scene2d stage the cage (GameStage) and the race (RaceStage) stand on: width x height world
 * units, extended along one side to the screen's aspect when keepAspect is set, stretched over the
 * screen otherwise. It draws with a PolygonSpriteBatch so the Spine skeletons' mesh attachments
 * draw as well as their regions. getWidth()/getHeight() hold the world size once the constructor
 * has run. The owner hands it the input (Gdx.input.setInputProcessor) and calls
 * getViewport().update(w, h, true) on resize.
 */
public class BaseStage extends Stage {

	public BaseStage(float width, float height, boolean keepAspect) {
		super(keepAspect ? new ExtendViewport(width, height) : new StretchViewport(width, height), new PolygonSpriteBatch());
	}

	@Override
	public void dispose() {
		super.dispose();
		// The batch was handed to Stage, which disposes only a batch it made itself.
		getBatch().dispose();
	}
}
