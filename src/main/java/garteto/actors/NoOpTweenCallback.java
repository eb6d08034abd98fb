/*
 * Tween callback whose onEvent has an empty body, so any event it receives has no effect.
 */
package garteto.actors;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class NoOpTweenCallback implements TweenCallback {
    final PonyActor owner;

    NoOpTweenCallback(PonyActor owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(int type, BaseTween event) {
    }
}
