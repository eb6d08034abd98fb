package garteto.race;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import garteto.screens.GameWorld;

/**
 * A start line, barrier or finish line of the race track (the region of its kind in the track
 * atlas). It scrolls with the ground, so the player's pony, which stays in place, reaches it. The
 * AI reacts to it inside [getReactMin, getReactMax], the same distances a tap is graded by. A
 * knocked barrier lies on its side.
 */
public class Barrier extends Group {

	public static final int STANDING = 0;
	public static final int KNOCKED = 1;

	private final Image image;

	public Barrier(String kind) {
		image = new Image(atlas().findRegion(kind));
		addActor(image);
		setSize(image.getWidth(), image.getHeight());
		image.setOrigin(image.getWidth() / 2.0f, 0.0f);
	}

	private static TextureAtlas atlas() {
		return GameWorld.instance.getRace().getAtlas();
	}

	/**
	 * Shows the atlas region of that name, when the atlas has one.
	 */
	public void setSkin(String skin) {
		TextureAtlas.AtlasRegion region = skin == null ? null : atlas().findRegion(skin);
		if (region != null) {
			image.setDrawable(new TextureRegionDrawable(region));
		}
	}

	public void setState(int state) {
		image.setRotation(state == KNOCKED ? -90.0f : 0.0f);
	}

	public float getReactMin() {
		return 10.0f;
	}

	public float getReactMax() {
		return 150.0f;
	}

	/** the wiggle's target */
	public Actor getImage() {
		return image;
	}

	public void release() {
		remove();
	}

	@Override
	public void act(float delta) {
		moveBy(-GameWorld.instance.getRace().getScrollSpeed(), 0.0f);
		super.act(delta);
	}
}
