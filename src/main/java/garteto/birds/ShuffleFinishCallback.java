/*
 * Ends the creature card spin started by ShuffleStartCallback. It sets the card upright, refills
 * all rows times columns cells starting from 1, resets flipCount, and starts one parallel timeline
 * of flip-ins on the stage.
 */
package garteto.birds;

import com.calnoria.android.game.ponygame.BirdGame;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;

class ShuffleFinishCallback implements TweenCallback {
    final ShuffleStartCallback owner;

    ShuffleFinishCallback(ShuffleStartCallback ShuffleStartCallback) {
        this.owner = ShuffleStartCallback;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        // Rotation goes back to 0 so the spin's 360 end value does not stay on the card.
        ShuffleBoard.instance.creatureCard.setRotation(0.0f);
        ShuffleBoard.fillFreeCells(1, ShuffleBoard.columns * ShuffleBoard.rows);
        // flipCount is zeroed only after the refill, so the flip-ins start counting from 0.
        ShuffleBoard.flipCount = 0;
        Timeline flipIns = Timeline.createParallel();
        // Only uncollected cards get a flip-in step, queued row by row, left to right; collected
        // cards are left as they are.
        for (int r = 0; r < ShuffleBoard.rows; r++) {
            for (int c = 0; c < ShuffleBoard.columns; c++) {
                if (!ShuffleBoard.cards[r][c].creatureData.collected) {
                    flipIns.push(ShuffleBoard.flipInAnimation(ShuffleBoard.cards[r][c]));
                }
            }
        }
        flipIns.start(BirdGame.getInstance().stage);
    }
}
