package garteto.birds;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import com.badlogic.gdx.graphics.Color;
import com.calnoria.android.game.ponygame.BirdGame;

/**
 * Flashes the creature card: its back tinted gold while it pulses in size three times, then
 * FlashCallback turns it face up and restores it.
 */
class StartPulseCallback implements TweenCallback {
    final ShuffleScreen owner;

    StartPulseCallback(ShuffleScreen screen) {
        this.owner = screen;
    }

    @Override
    public void onEvent(int i, BaseTween<?> tweenEvent) {
        this.owner.creatureCard.getCardBack().setColor(Color.GOLD);
        Tween.to(this.owner.creatureCard, 8, ShuffleBoard.fastDuration * 2).target(1.2f, 1.2f).repeatYoyo(3, 0.0f).setCallback(new FlashCallback(this.owner.creatureCard)).start(BirdGame.getInstance().stage);
    }
}
