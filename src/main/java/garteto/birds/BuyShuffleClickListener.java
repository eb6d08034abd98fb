/*
 * Click handler on a shuffle slot's buy button. It charges nothing itself; it only posts
 * BuyShuffleConfirmRunnable, which shows the price confirmation dialog.
 */
package garteto.birds;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.calnoria.android.game.ponygame.BirdGame;

import garteto.model.Room;

class BuyShuffleClickListener extends ClickListener {
    final ShuffleScreen owner;
    private final Room room;
    private final ShuffleScreen.CardSlot slot;

    BuyShuffleClickListener(ShuffleScreen ShuffleScreen, Room room, ShuffleScreen.CardSlot cardSlot) {
        this.owner = ShuffleScreen;
        this.room = room;
        this.slot = cardSlot;
    }

    @Override
    public void clicked(InputEvent inputEvent, float f, float f2) {
        // The confirmation is an Android dialog, so it has to be built on the UI thread rather
        // than on the game loop.
        BirdGame.getInstance().runOnUiThread(new BuyShuffleConfirmRunnable(this, this.room, this.slot));
    }
}
