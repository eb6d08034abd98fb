package garteto.birds;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.tween.Callback;
import garteto.tween.TweenEvent;
import garteto.tween.TweenAction;
import garteto.easing.Easing3;

/**
 * Tween callback: once the previous step ends, it either pulses a locked creature card or spins it
 * before the grid refills.
 */
class ShuffleStartCallback implements Callback {
    final ShuffleTimerListener owner;

    ShuffleStartCallback(ShuffleTimerListener ShuffleTimerListener) {
        this.owner = ShuffleTimerListener;
    }

    @Override
    public void onComplete(int i, TweenEvent tweenEvent) {
        // A locked creature gets only the pulse, with no spin and no refill chain after it.
        if (ShuffleDeck.instance.creatureCard.creatureData.locked) {
            ShuffleDeck.instance.startPulse();
        } else {
            ((TweenAction) ((TweenAction) TweenAction.create(ShuffleDeck.instance.creatureCard, 2, 1.0f).rotate(360.0f).easing(Easing3.BOUNCE_OUT).then(new ShuffleFinishCallback(this))).duration(2.0f)).start(BirdGame.getInstance().stage);
        }
    }
}
