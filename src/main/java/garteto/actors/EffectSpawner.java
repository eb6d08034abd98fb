package garteto.actors;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quad;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.calnoria.android.game.ponygame.BirdGame;

import garteto.stage.GameStage;

/**
 * Sparkles over a bird while it is petted: count stars from the stage's ui atlas pop up at random
 * points of the bird's rectangle (x is its bottom centre, as in PonyActor.hitTest), grow, fade and
 * are removed.
 */
public class EffectSpawner {

	public static void spawn(float x, float y, float width, float height, int count) {
		for (int i = 0; i < count; i++) {
			Image star = new Image(GameStage.instance.uiAtlas.findRegion("star"));
			star.setTouchable(Touchable.disabled);
			star.setOrigin(star.getWidth() / 2.0f, star.getHeight() / 2.0f);
			star.setPosition(x + MathUtils.random(-width / 2.0f, width / 2.0f), y + MathUtils.random(0.0f, height));
			star.setScale(0.2f);
			GameStage.instance.editLayer.addActor(star);
			Timeline.createParallel()
					.push(Tween.to(star, 8, 0.6f).target(1.0f, 1.0f).ease(Quad.OUT))
					.push(Tween.to(star, 4, 0.6f).target(0.0f).ease(Quad.IN))
					.delay(i * 0.05f)
					.start(BirdGame.getInstance().stage);
			star.addAction(Actions.delay(0.6f + i * 0.05f, Actions.removeActor()));
		}
	}
}
