package garteto.race;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * Ends the race once the screen has faded to black.
 */
class FadeOutListener implements TweenCallback {
    final RaceTrackScene scene;

    FadeOutListener(RaceTrackScene scene) {
        this.scene = scene;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        this.scene.finishRace();
    }
}
