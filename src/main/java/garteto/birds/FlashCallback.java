package garteto.birds;

import com.badlogic.gdx.graphics.Color;
import com.calnoria.android.game.ponygame.BirdGame;

import garteto.tween.Callback;
import garteto.tween.TweenEvent;
import garteto.tween.TweenAction;

/**
 * Ends a card flash by resetting state to 0, tinting the back white and scaling back to 1.
 */
class FlashCallback implements Callback {
    private final ShuffleCard card;

    FlashCallback(ShuffleCard ShuffleCard) {
        this.card = ShuffleCard;
    }

    @Override
    public void onComplete(int i, TweenEvent tweenEvent) {
        // Tint and scale are restored so a later flash starts from the normal look.
        this.card.setState(0);
        this.card.getCardBack().setColor(Color.WHITE);
        TweenAction.create(this.card, 8, ShuffleDeck.fastDuration).scale(1.0f, 1.0f).start(BirdGame.getInstance().stage);
    }
}
