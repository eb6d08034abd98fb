package garteto.birds;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.tween.Callback;
import garteto.tween.TweenEvent;
import garteto.tween.TweenAction;
import garteto.easing.Easing3;

/**
 * Same chain as ShuffleStartCallback, but reads the creature card from its ShuffleScreen owner.
 */
class ShuffleSpinCallback implements Callback {
    final ShuffleScreen owner;

    ShuffleSpinCallback(ShuffleScreen ShuffleScreen) {
        this.owner = ShuffleScreen;
    }

    @Override
    public void onComplete(int i, TweenEvent tweenEvent) {
        // A locked creature gets only the pulse, with no spin and no reset.
        if (this.owner.creatureCard.creatureData.locked) {
            this.owner.startPulse();
        } else {
            ((TweenAction) ((TweenAction) TweenAction.create(this.owner.creatureCard, 2, 1.0f).rotate(360.0f).easing(Easing3.BOUNCE_OUT).then(new ShuffleResetCallback(this))).duration(2.0f)).start(BirdGame.getInstance().stage);
        }
    }
}
