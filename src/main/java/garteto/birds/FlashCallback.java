/*
 * Tween end callback for one card. It sets the card's state to 0, restores the white tint on its
 * back, and then starts a type 8 tween toward (1, 1) over ShuffleBoard.fastDuration.
 */
package garteto.birds;

import com.badlogic.gdx.graphics.Color;
import com.calnoria.android.game.ponygame.BirdGame;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;

class FlashCallback implements TweenCallback {
    private final ShuffleCard card;

    FlashCallback(ShuffleCard ShuffleCard) {
        this.card = ShuffleCard;
    }

    @Override
    public void onEvent(int i, BaseTween<?> tweenEvent) {
        this.card.setState(0);
        // White removes any color tint that was applied to the back before this callback ran.
        this.card.getCardBack().setColor(Color.WHITE);
        Tween.to(this.card, 8, ShuffleBoard.fastDuration).target(1.0f, 1.0f).start(BirdGame.getInstance().stage);
    }
}
