/*
 * Tween end callback on the shuffle screen. For an uncollected creature card it starts a spin, and
 * when the spin ends ShuffleResetCallback refills the grid and flips the cards back in.
 */
package garteto.birds;

import com.calnoria.android.game.ponygame.BirdGame;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Bounce;

class ShuffleSpinCallback implements TweenCallback {
    final ShuffleScreen owner;

    ShuffleSpinCallback(ShuffleScreen ShuffleScreen) {
        this.owner = ShuffleScreen;
    }

    @Override
    public void onEvent(int i, BaseTween<?> tweenEvent) {
        // A collected creature card gets only the pulse, with no spin and no reset.
        if (this.owner.creatureCard.creatureData.collected) {
            this.owner.startPulse();
        } else {
            // The spin goes to 360 over one second with a bounce-out ease, after a two-second
            // delay.
            Tween.to(this.owner.creatureCard, 2, 1.0f).target(360.0f).ease(Bounce.OUT).setCallback(new ShuffleResetCallback(this)).delay(2.0f).start(BirdGame.getInstance().stage);
        }
    }
}
