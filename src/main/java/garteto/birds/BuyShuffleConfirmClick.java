package garteto.birds;

import android.view.View;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;

import garteto.dialog.ConfirmDialog;
import garteto.dialog.FeathersDialog;
import garteto.model.Room;
import garteto.manager.Session;
import garteto.manager.RewardTracker;

/**
 * Confirms a shuffle purchase. If feathers allow, it charges the room price, locks the slot and
 * requests its reward.
 */
class BuyShuffleConfirmClick implements View.OnClickListener {
    private final ConfirmDialog dialog;
    final BuyShuffleConfirmRunnable owner;
    private final Room room;
    private final ShuffleScreen.CardSlot slot;

    BuyShuffleConfirmClick(BuyShuffleConfirmRunnable buyShuffleConfirmRunnable, ShuffleScreen.CardSlot cardSlot, ConfirmDialog confirmDialog, Room room) {
        this.owner = buyShuffleConfirmRunnable;
        this.slot = cardSlot;
        this.dialog = confirmDialog;
        this.room = room;
    }

    @Override
    public void onClick(View view) {
        // The slot is made untouchable first, even when the purchase does not go ahead.
        this.slot.slotButton.setTouchable(Touchable.disabled);
        this.dialog.dismiss();
        // active is cleared on the first confirm, so a second confirm does nothing until active is
        // set again.
        if (this.owner.owner.owner.active) {
            this.owner.owner.owner.active = false;
            // An exact balance is enough: 50 feathers at price 50 leaves 0.
            if (Session.getInstance().player.feathers - this.room.price >= 0) {
                // The charge is passed as a negative amount, so price 50 applies -50.
                RewardTracker.getInstance().applyReward(23, Integer.valueOf(-this.room.price), false);
                // the bought creature counts as revealed, so the room no longer sells it
                ShuffleBoard.unlock(this.room.cardKey, this.room.roomId);
                this.slot.slotButton.setTouchable(Touchable.disabled);
                this.slot.slotButton.setColor(0.5f, 0.5f, 0.5f, 1.0f);
                this.slot.buttonLabel.setText("Locked");
                this.owner.owner.owner.setSlotButtonState(this.slot, 1);
                this.slot.slotIcon.setVisible(false);
                this.slot.requestReward(new LockedRoomCallback(this));
                this.owner.owner.owner.busy = true;
                return;
            }
            // With too few feathers the feathers dialog opens, and active stays false.
            new FeathersDialog(BirdGame.getInstance().mainActivity, R.style.Theme_Transparent).show();
        }
    }
}
