package garteto.birds;

import com.calnoria.android.game.ponygame.BirdGame;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;

/**
 * After the spin, turns the creature card upright, refills every cell and flips the uncollected cards
 * back in.
 */
class ShuffleResetCallback implements TweenCallback {
    final ShuffleSpinCallback owner;

    ShuffleResetCallback(ShuffleSpinCallback ShuffleSpinCallback) {
        this.owner = ShuffleSpinCallback;
    }

    @Override
    public void onEvent(int i, BaseTween<?> tweenEvent) {
        this.owner.owner.creatureCard.setRotation(0.0f);
        ShuffleBoard.fillFreeCells(1, ShuffleBoard.columns * ShuffleBoard.rows);
        // flipCount restarts at 0 before the new flip sequence is queued.
        ShuffleBoard.flipCount = 0;
        Timeline create = Timeline.createParallel();
        for (int i2 = 0; i2 < ShuffleBoard.rows; i2++) {
            for (int i3 = 0; i3 < ShuffleBoard.columns; i3++) {
                // Collected cards get no flip-in step and keep their current face.
                if (!ShuffleBoard.cards[i2][i3].creatureData.collected) {
                    create.push(ShuffleBoard.flipInAnimation(ShuffleBoard.cards[i2][i3]));
                }
            }
        }
        create.start(BirdGame.getInstance().stage);
    }
}
