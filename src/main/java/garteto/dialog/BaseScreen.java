package garteto.dialog;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.calnoria.android.game.ponygame.BirdGame;

import aurelienribon.tweenengine.Tween;

/**
 * A full-stage screen of the game scene (the shuffle board, the special offer). The caller adds it
 * to the stage and then opens it: show() fades it in and makes it touchable through onShow(), and
 * hide() ends in dismiss(), which takes it off the stage. Modal screens put a dim backdrop behind
 * contentGroup, so touches do not reach the scene underneath.
 */
public class BaseScreen extends Group {

	protected Group contentGroup = new Group();
	private Image backdrop;

	public BaseScreen(boolean modal) {
		if (modal) {
			backdrop = new Image(BirdGame.getInstance().skin.getDrawable("blackPixel"));
			backdrop.getColor().a = 0.5f;
			addActor(backdrop);
		}
		addActor(contentGroup);
	}

	public void show() {
		onShow();
	}

	/** Also called before the screen is on a stage (ShuffleScreen's constructor). */
	public void onShow() {
		if (backdrop != null && getStage() != null) {
			backdrop.setSize(getStage().getWidth(), getStage().getHeight());
		}
		setVisible(true);
		setTouchable(Touchable.enabled);
		getColor().a = 0f;
		Tween.to(this, 4, 0.2f).target(1f).start(BirdGame.getInstance().stage);
	}

	public void hide() {
		setTouchable(Touchable.disabled);
		dismiss();
	}

	public void dismiss() {
		remove();
	}

	public void open() {
		show();
	}

	public void close() {
		hide();
	}
}
