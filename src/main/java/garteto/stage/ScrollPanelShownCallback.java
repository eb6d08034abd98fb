package garteto.stage;

import com.badlogic.gdx.scenes.scene2d.Touchable;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * The scroll arrows and slider have faded in: the panel is visible and may fade again, and the
 * slider, which hiding made untouchable, takes touches again on a scrolling cage.
 */
class ScrollPanelShownCallback implements TweenCallback {
    final GameStage stage;

    ScrollPanelShownCallback(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        this.stage.panelVisible = true;
        this.stage.panelHidden = false;
        if (this.stage.currentLevel != null && this.stage.currentLevel.scrollable) {
            this.stage.scrollSlider.setTouchable(Touchable.enabled);
        }
    }
}
