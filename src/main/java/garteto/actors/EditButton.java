package garteto.actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A mode button of the cage's edit bar, named by its id ("interactionButton", "itmEditButton",
 * ...): it shows its pressed image while it is the selected mode.
 */
public class EditButton extends Button2 {

	public boolean selected;

	public EditButton(String name, TextureRegion up, TextureRegion down) {
		super(up, down);
		setName(name);
	}

	@Override
	protected boolean isDown() {
		return selected || super.isDown();
	}
}
