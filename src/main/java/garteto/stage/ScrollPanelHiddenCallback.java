package garteto.stage;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * The scroll arrows and slider have faded out: the panel is hidden and may fade in again.
 */
class ScrollPanelHiddenCallback implements TweenCallback {
    final GameStage stage;

    ScrollPanelHiddenCallback(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        this.stage.panelVisible = false;
        this.stage.panelHidden = false;
    }
}
