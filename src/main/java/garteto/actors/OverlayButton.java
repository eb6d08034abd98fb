package garteto.actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A Button2 drawn over the cage (the type of GameStage.tmpButton, which nothing sets).
 */
public class OverlayButton extends Button2 {

	public OverlayButton(TextureRegion up, TextureRegion down) {
		super(up, down);
	}
}
