package garteto.birds;

import garteto.tween.Callback;
import garteto.tween.TweenEvent;

/**
 * After its tween, loads the deck for the slot at the index fixed at construction.
 */
class CardRevealCallback implements Callback {
    private final int index;
    final ShuffleScreen owner;

    CardRevealCallback(ShuffleScreen screen, int i) {
        this.owner = screen;
        this.index = i;
    }

    @Override
    public void onComplete(int i, TweenEvent tweenEvent) {
        this.owner.loadDeck(this.owner.slots[this.index]);
    }
}
