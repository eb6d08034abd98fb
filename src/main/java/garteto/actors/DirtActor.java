package garteto.actors;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.calnoria.android.game.ponygame.BirdGame;

import garteto.stage.GameStage;

/**
 * A piece of dirt in the cage, wiped away in clean mode.
 */
public class DirtActor extends Image implements TweenCallback {

	private boolean cleaning;
	private final Vector2 tmp = new Vector2();

	public DirtActor(TextureRegion region) {
		super(region);
	}

	/**
	 * x and y are stage coordinates; null on a miss.
	 */
	public DirtActor hitTest(float x, float y) {
		stageToLocalCoordinates(tmp.set(x, y));
		if (tmp.x >= 0 && tmp.y >= 0 && tmp.x < getWidth() && tmp.y < getHeight()) {
			return this;
		}
		return null;
	}

	/**
	 * Fades the piece out once, however often the finger passes over it; when the fade ends it
	 * leaves the cage and the stage counts it cleaned.
	 */
	public void clean() {
		if (!cleaning) {
			cleaning = true;
			Tween.to(this, 4, 0.3f).target(0.0f).setCallback(this).start(BirdGame.getInstance().stage);
		}
	}

	@Override
	public void onEvent(int type, BaseTween<?> source) {
		remove();
		GameStage.instance.onDirtCleaned(this);
	}
}
