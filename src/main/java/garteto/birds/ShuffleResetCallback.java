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
    public void onEvent(int type, BaseTween<?> source) {
        this.owner.owner.creatureCard.setRotation(0.0f);
        ShuffleBoard.fillFreeCells(1, ShuffleBoard.columns * ShuffleBoard.rows);
        // flipCount restarts at 0 before the new flip sequence is queued.
        ShuffleBoard.flipCount = 0;
        Timeline flipIns = Timeline.createParallel();
        for (int r = 0; r < ShuffleBoard.rows; r++) {
            for (int c = 0; c < ShuffleBoard.columns; c++) {
                // Collected cards get no flip-in step and keep their current face.
                if (!ShuffleBoard.cards[r][c].creatureData.collected) {
                    flipIns.push(ShuffleBoard.flipInAnimation(ShuffleBoard.cards[r][c]));
                }
            }
        }
        flipIns.start(BirdGame.getInstance().stage);
    }
}
