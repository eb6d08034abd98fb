package garteto.actors;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Quad;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Pool;
import com.calnoria.android.game.ponygame.BirdGame;

/**
 * A reward text ("+10 coins") that flies from where it was earned to its counter, tells the
 * callback when it arrives, and goes back to the pool.
 */
public class FloatingText extends Label implements TweenCallback, Pool.Poolable {

	private static final Pool<FloatingText> pool = new Pool<FloatingText>() {
		@Override
		protected FloatingText newObject() {
			return new FloatingText();
		}
	};

	public static FloatingText obtain() {
		return pool.obtain();
	}

	FloatingText() {
		super("", BirdGame.getInstance().skin, "boogaloo-bold-24", Color.WHITE);
		setTouchable(Touchable.disabled);
	}

	/**
	 * The text rises a little, then flies to (targetX, targetY) and fades; the callback runs on
	 * arrival.
	 */
	public void show(float x, float y, float targetX, float targetY, String text, TweenCallback callback) {
		setText(text);
		setSize(getPrefWidth(), getPrefHeight());
		setPosition(x, y);
		getColor().a = 1.0f;
		Timeline.createSequence()
				.push(Tween.to(this, 1, 0.5f).targetRelative(0.0f, 40.0f).ease(Quad.OUT))
				.push(Tween.to(this, 1, 0.8f).target(targetX, targetY).ease(Quad.IN).setCallback(callback))
				.push(Tween.to(this, 4, 0.2f).target(0.0f))
				.setCallback(this)
				.start(BirdGame.getInstance().stage);
	}

	@Override
	public void onEvent(int type, BaseTween<?> source) {
		remove();
		pool.free(this);
	}

	@Override
	public void reset() {
		setColor(Color.WHITE);
	}
}
