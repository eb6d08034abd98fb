package garteto.race;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import garteto.util.ActorLayout;

/**
 * One strip of the race's scrolling ground or parallax, placed where its region sits in the
 * 800 x 480 track art. Its texture is the track atlas's, which BirdGame keeps.
 */
public class ScrollLayer extends Image {

	public ScrollLayer(TextureAtlas.AtlasRegion region) {
		super(region);
		ActorLayout.place(this, region);
	}

	/**
	 * Lets go of the atlas texture once the race is over.
	 */
	public void releaseTexture() {
		setDrawable(null);
	}
}
