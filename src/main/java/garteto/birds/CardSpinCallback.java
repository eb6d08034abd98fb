package garteto.birds;

import com.calnoria.android.game.ponygame.BirdGame;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;

/**
 * After the spin started by CardClickListener, turns the creature card upright, refills every cell
 * and flips uncollected cards in.
 */
class CardSpinCallback implements TweenCallback {
    final CardClickListener owner;

    CardSpinCallback(CardClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void onEvent(int i, BaseTween<?> tweenEvent) {
        this.owner.board.creatureCard.setRotation(0.0f);
        ShuffleBoard.fillFreeCells(1, ShuffleBoard.columns * ShuffleBoard.rows);
        // flipCount restarts at 0 before the flip sequence is queued.
        ShuffleBoard.flipCount = 0;
        Timeline create = Timeline.createParallel();
        for (int i2 = 0; i2 < ShuffleBoard.rows; i2++) {
            for (int i3 = 0; i3 < ShuffleBoard.columns; i3++) {
                if (!ShuffleBoard.cards[i2][i3].creatureData.collected) {
                    create.push(ShuffleBoard.flipInAnimation(ShuffleBoard.cards[i2][i3]));
                }
            }
        }
        create.start(BirdGame.getInstance().stage);
    }
}
