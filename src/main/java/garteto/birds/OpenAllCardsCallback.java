package garteto.birds;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;

import garteto.tween.Callback;
import garteto.tween.TweenEvent;
import garteto.util.CacheKeys;

/**
 * Runs once the last card is opened. It clears busy, removes the card and marks its slot as used
 * up.
 */
class OpenAllCardsCallback implements Callback {
    private final ShuffleCard card;
    final ShuffleScreen owner;

    OpenAllCardsCallback(ShuffleScreen ShuffleScreen, ShuffleCard ShuffleCard) {
        this.owner = ShuffleScreen;
        this.card = ShuffleCard;
    }

    @Override
    public void onComplete(int i, TweenEvent tweenEvent) {
        this.owner.busy = false;
        BirdGame.getInstance().runOnUiThread(ShuffleDeck.panel);
        this.card.remove();
        // The slot is marked unavailable and its timer label switches to the all-cards-opened
        // text.
        this.card.slot.isAvailable = false;
        this.card.slot.timerLabel.setText(BirdGame.getInstance().mainActivity.getResources().getString(R.string.extra_timer_text_all_cards_opened));
        // lastCard is released only when one is set.
        if (this.owner.lastCard != null) {
            CacheKeys.release(this.owner.lastCard);
        }
    }
}
