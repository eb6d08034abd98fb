package garteto.actors;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * Runs when a line's time is up: the bubble fades out and the owner is unpaused.
 */
class SpeechEndTweenCallback implements TweenCallback {

    final PonyActor owner;

    SpeechEndTweenCallback(PonyActor owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        owner.speech.hide();
    }
}
