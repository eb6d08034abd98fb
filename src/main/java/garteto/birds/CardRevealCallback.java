package garteto.birds;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

/**
 * After its tween, refreshes the state of the slot at the index fixed at construction.
 */
class CardRevealCallback implements TweenCallback {
    private final int index;
    final ShuffleScreen owner;

    CardRevealCallback(ShuffleScreen screen, int i) {
        this.owner = screen;
        this.index = i;
    }

    @Override
    public void onEvent(int i, BaseTween<?> tweenEvent) {
        this.owner.updateSlotState(this.owner.slots[this.index]);
    }
}
