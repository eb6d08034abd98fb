/*
 * Tween end callback that runs once all cards are open. It clears the board's busy flag, stops the
 * countdown updateable, and removes the card. It then marks the card's shuffle slot unavailable,
 * sets that slot's timer label to the all-cards-opened text, and releases the board's last card if
 * there is one.
 */
package garteto.birds;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;
import garteto.util.CacheKeys;

class OpenAllCardsCallback implements TweenCallback {
    private final ShuffleCard card;
    final ShuffleScreen owner;

    OpenAllCardsCallback(ShuffleScreen ShuffleScreen, ShuffleCard ShuffleCard) {
        this.owner = ShuffleScreen;
        this.card = ShuffleCard;
    }

    @Override
    public void onEvent(int i, BaseTween<?> tweenEvent) {
        this.owner.busy = false;
        BirdGame.getInstance().removeUpdateable(ShuffleBoard.countdown);
        this.card.remove();
        this.card.shuffleCallback.isAvailable = false;
        this.card.shuffleCallback.timerLabel.setText(BirdGame.getInstance().mainActivity.getResources().getString(R.string.extra_timer_text_all_cards_opened));
        if (this.owner.lastCard != null) {
            CacheKeys.release(this.owner.lastCard);
        }
    }
}
