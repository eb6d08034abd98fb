package garteto.dialog;

import com.badlogic.gdx.scenes.scene2d.Touchable;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * End of a spin: the won item goes into the inventory, the flown prize image is removed and the
 * spin button, which spin() took away, comes back.
 */
class ClaimCallback implements TweenCallback {

	final RouletteDialog dialog;
	private final int itemId;

	ClaimCallback(RouletteDialog dialog, int itemId) {
		this.dialog = dialog;
		this.itemId = itemId;
	}

	public void onEvent(int type, BaseTween<?> source) {
		dialog.addInventoryItem(itemId, 1);
		dialog.prizeImage.remove();
		dialog.spinButton.setVisible(true);
		dialog.spinButton.setTouchable(Touchable.enabled);
	}
}
