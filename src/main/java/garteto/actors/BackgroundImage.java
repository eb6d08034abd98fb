package garteto.actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * The cage's background picture, drawn from a TextureRegionDrawable.
 */
public class BackgroundImage extends Image {

	public BackgroundImage(TextureRegion region) {
		super(region);
	}
}
