package garteto.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * The ad popup of the cage scene, a singleton group like BirdDialog's panels: GameStage closes it
 * on a tap outside it (hitTest null → hide) and releases it with the stage. Nothing in the game
 * shows it yet, so it stays hidden.
 */
public class AdPopup extends Group {

	private static AdPopup instance;
	public boolean visible = false;

	public static AdPopup getInstance() {
		if (instance == null) {
			instance = new AdPopup();
		}
		return instance;
	}

	/** this popup when the stage point lies on it, else null */
	public Actor hitTest(float x, float y) {
		if (x >= getX() && x <= getX() + getWidth() && y >= getY() && y <= getY() + getHeight()) {
			return this;
		}
		return null;
	}

	public void hide() {
		remove();
		visible = false;
	}

	public void release() {
		hide();
		clearChildren();
		instance = null;
	}
}
