package garteto.birds;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.tween.Callback;
import garteto.tween.TweenEvent;
import garteto.tween.TweenSequence;

/**
 * After the spin started by CardClickListener, turns the creature card upright, refills every cell
 * and flips unlocked cards in.
 */
class CardSpinCallback implements Callback {
    final CardClickListener owner;

    CardSpinCallback(CardClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void onComplete(int i, TweenEvent tweenEvent) {
        this.owner.board.creatureCard.setRotation(0.0f);
        ShuffleDeck.fillFreeCells(1, ShuffleDeck.columns * ShuffleDeck.rows);
        // flipCount restarts at 0 before the flip sequence is queued.
        ShuffleDeck.flipCount = 0;
        TweenSequence create = TweenSequence.create();
        for (int i2 = 0; i2 < ShuffleDeck.rows; i2++) {
            for (int i3 = 0; i3 < ShuffleDeck.columns; i3++) {
                if (!ShuffleDeck.cards[i2][i3].creatureData.locked) {
                    create.add(ShuffleDeck.flipInAnimation(ShuffleDeck.cards[i2][i3]));
                }
            }
        }
        create.start(BirdGame.getInstance().stage);
    }
}
