package garteto.actors;

import garteto.a.BaseTween;
import garteto.a.TweenCallback;

/**
 * Tween callback with an empty body; the owner reference is only stored.
 */
class NoOpTweenCallback implements TweenCallback {
    final PonyActor owner;

    NoOpTweenCallback(PonyActor owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(int type, BaseTween event) {
    }
}
