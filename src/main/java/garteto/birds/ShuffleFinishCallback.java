package garteto.birds;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.tween.Callback;
import garteto.tween.TweenEvent;
import garteto.tween.TweenSequence;

/**
 * Runs after the creature card's 360-degree spin and sets the board up for a new round.
 */
class ShuffleFinishCallback implements Callback {
    final ShuffleStartCallback owner;

    ShuffleFinishCallback(ShuffleStartCallback ShuffleStartCallback) {
        this.owner = ShuffleStartCallback;
    }

    @Override
    public void onComplete(int i, TweenEvent tweenEvent) {
        // Rotation returns to 0 so the next spin starts from upright.
        ShuffleDeck.instance.creatureCard.setRotation(0.0f);
        // Passes the full cell count, columns times rows; a 4 by 3 grid gives 12.
        ShuffleDeck.fillFreeCells(1, ShuffleDeck.columns * ShuffleDeck.rows);
        ShuffleDeck.flipCount = 0;
        TweenSequence create = TweenSequence.create();
        // Only unlocked cards get a flip-in step, queued row by row, left to right; locked cards
        // are left as they are.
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
