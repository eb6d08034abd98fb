package garteto.actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * A panel background of the cage's ui, drawn from its atlas region.
 */
public class PanelImage extends Image {

	public PanelImage(TextureRegion region) {
		super(region);
	}
}
