package garteto.stage;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * End of the breeding scene's 7 s fade: takes the dark overlay and the particles away again.
 */
class BreedFadeCallback implements TweenCallback {
    final GameStage stage;

    BreedFadeCallback(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        this.stage.removeBackground();
    }
}
