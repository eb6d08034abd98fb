package garteto.birds;

import com.calnoria.android.game.ponygame.BirdGame;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;

/**
 * Runs after the creature card's 360-degree spin and sets the board up for a new round.
 */
class ShuffleFinishCallback implements TweenCallback {
    final ShuffleStartCallback owner;

    ShuffleFinishCallback(ShuffleStartCallback ShuffleStartCallback) {
        this.owner = ShuffleStartCallback;
    }

    @Override
    public void onEvent(int i, BaseTween<?> tweenEvent) {
        // Rotation returns to 0 so the next spin starts from upright.
        ShuffleBoard.instance.creatureCard.setRotation(0.0f);
        // Passes the full cell count, columns times rows; a 4 by 3 grid gives 12.
        ShuffleBoard.fillFreeCells(1, ShuffleBoard.columns * ShuffleBoard.rows);
        ShuffleBoard.flipCount = 0;
        Timeline create = Timeline.createParallel();
        // Only uncollected cards get a flip-in step, queued row by row, left to right; collected
        // cards are left as they are.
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
