package garteto.birds;

import garteto.tween.Callback;
import garteto.tween.TweenEvent;

/**
 * After a card's close tween, calls cellToIndex on the card's data, then chooses the card.
 */
class CardCloseCallback implements Callback {
    private final ShuffleCard card;
    final ShuffleScreen owner;

    CardCloseCallback(ShuffleScreen screen, ShuffleCard card) {
        this.owner = screen;
        this.card = card;
    }

    @Override
    public void onComplete(int i, TweenEvent tweenEvent) {
        ShuffleDeck.cellToIndex(this.card.creatureData);
        this.owner.chooseCard(this.card);
    }
}
