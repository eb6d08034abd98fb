package garteto.birds;

import com.calnoria.android.game.ponygame.BirdGame;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Bounce;

/**
 * Tween callback: once the previous step ends, it either pulses a collected creature card or
 * spins it before the grid refills.
 */
class ShuffleStartCallback implements TweenCallback {
    final ShuffleTimerListener owner;

    ShuffleStartCallback(ShuffleTimerListener ShuffleTimerListener) {
        this.owner = ShuffleTimerListener;
    }

    @Override
    public void onEvent(int i, BaseTween<?> tweenEvent) {
        // A collected creature card gets only the pulse, with no spin and no refill chain after it.
        if (ShuffleBoard.instance.creatureCard.creatureData.collected) {
            ShuffleBoard.instance.startPulse();
        } else {
            Tween.to(ShuffleBoard.instance.creatureCard, 2, 1.0f).target(360.0f).ease(Bounce.OUT).setCallback(new ShuffleFinishCallback(this)).delay(2.0f).start(BirdGame.getInstance().stage);
        }
    }
}
