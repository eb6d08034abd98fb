package garteto.dialog;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/** Shows the prize, added hidden, as its flight to the inventory starts. */
class RevealCallback implements TweenCallback {

	final RouletteDialog dialog;

	RevealCallback(RouletteDialog dialog) {
		this.dialog = dialog;
	}

	public void onEvent(int type, BaseTween<?> source) {
		dialog.prizeImage.setVisible(true);
	}
}
