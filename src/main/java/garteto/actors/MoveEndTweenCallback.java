package garteto.actors;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * Set on a move tween (run, walk or random step): when the move ends it is forgotten and the
 * owner goes on with its queue.
 */
class MoveEndTweenCallback implements TweenCallback {

    final PonyActor owner;

    MoveEndTweenCallback(PonyActor owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        owner.moveAction = null;
        owner.advanceQueue();
    }
}
