package garteto.stage;

import com.calnoria.android.game.ponygame.BirdGame;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * Fires as each spin of the shuffle icon starts (the spin repeats every 60 s without end). Once
 * the icon has been taken off the HUD its spin is stopped.
 */
class ShuffleTweenCallback implements TweenCallback {
    final GameStage stage;

    ShuffleTweenCallback(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        if (this.stage.shuffleGroup == null || this.stage.shuffleGroup.getParent() == null) {
            source.kill();
        }
    }
}
