package garteto.birds;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.calnoria.android.game.ponygame.BirdGame;

import garteto.model.Room;
import garteto.manager.Session;
import garteto.manager.RewardTracker;

/**
 * Buys an extra card for the room price, then requests the reward with a creature reveal.
 */
class BuyExtraClickListener extends ClickListener {
    final ShuffleScreen board;
    private final Room room;
    private final ShuffleScreen.CardSlot slot;

    BuyExtraClickListener(ShuffleScreen ShuffleScreen, Room room, ShuffleScreen.CardSlot cardSlot) {
        this.board = ShuffleScreen;
        this.room = room;
        this.slot = cardSlot;
    }

    @Override
    public void clicked(InputEvent inputEvent, float f, float f2) {
        // Ignored while inactive. active is cleared before the feather check and stays false on both
        // paths here.
        if (this.board.active) {
            this.board.active = false;
            // A balance equal to the price is enough; 30 feathers at price 30 leaves 0.
            if (Session.getInstance().player.feathers - this.room.price >= 0) {
                RewardTracker.getInstance().applyReward(23, Integer.valueOf(-this.room.price), false);
                this.board.actionButton.remove();
                this.board.actionLabel.remove();
                this.board.actionIcon.remove();
                this.slot.requestReward(new ShuffleBoard.ShuffleCreatureReveal());
                this.board.busy = false;
                return;
            }
            // A short balance shows the feathers dialog on the UI thread.
            BirdGame.getInstance().runOnUiThread(new NotEnoughFeathersDialogRunnable(this));
        }
    }
}
