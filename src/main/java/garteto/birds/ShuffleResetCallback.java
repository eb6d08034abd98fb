package garteto.birds;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.tween.Callback;
import garteto.tween.TweenEvent;
import garteto.tween.TweenSequence;

/**
 * After the spin, turns the creature card upright, refills every cell and flips the unlocked cards
 * back in.
 */
class ShuffleResetCallback implements Callback {
    final ShuffleSpinCallback owner;

    ShuffleResetCallback(ShuffleSpinCallback ShuffleSpinCallback) {
        this.owner = ShuffleSpinCallback;
    }

    @Override
    public void onComplete(int i, TweenEvent tweenEvent) {
        this.owner.owner.creatureCard.setRotation(0.0f);
        ShuffleDeck.fillFreeCells(1, ShuffleDeck.columns * ShuffleDeck.rows);
        // flipCount restarts at 0 before the new flip sequence is queued.
        ShuffleDeck.flipCount = 0;
        TweenSequence create = TweenSequence.create();
        for (int i2 = 0; i2 < ShuffleDeck.rows; i2++) {
            for (int i3 = 0; i3 < ShuffleDeck.columns; i3++) {
                // Locked cards get no flip-in step and keep their current face.
                if (!ShuffleDeck.cards[i2][i3].creatureData.locked) {
                    create.add(ShuffleDeck.flipInAnimation(ShuffleDeck.cards[i2][i3]));
                }
            }
        }
        create.start(BirdGame.getInstance().stage);
    }
}
