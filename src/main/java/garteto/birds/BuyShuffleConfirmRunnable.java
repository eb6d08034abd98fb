/*
 * Builds and shows, on the UI thread, the confirmation dialog for buying a shuffle room's
 * creature. The message is the localized confirm text formatted with the room price. OK runs
 * BuyShuffleConfirmClick for the slot, and Cancel runs DismissClickListener, which only closes the
 * dialog.
 */
package garteto.birds;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;

import garteto.dialog.ConfirmDialog;
import garteto.model.Room;

class BuyShuffleConfirmRunnable implements Runnable {
    final BuyShuffleClickListener owner;
    private final Room room;
    private final ShuffleScreen.CardSlot slot;

    BuyShuffleConfirmRunnable(BuyShuffleClickListener buyShuffleClickListener, Room room, ShuffleScreen.CardSlot cardSlot) {
        this.owner = buyShuffleClickListener;
        this.room = room;
        this.slot = cardSlot;
    }

    @Override
    public void run() {
        ConfirmDialog confirmDialog = new ConfirmDialog(BirdGame.getInstance().mainActivity);
        // The room price is the only format argument, so the string resource is expected to hold a
        // single integer placeholder.
        confirmDialog.setMessage(String.format(BirdGame.getInstance().mainActivity.getResources().getString(R.string.buy_shuffle_creature_confirm_dialog_text), new Object[]{Integer.valueOf(this.room.price)}));
        confirmDialog.setLeftButton((int) R.string.ok, new BuyShuffleConfirmClick(this, this.slot, confirmDialog, this.room));
        confirmDialog.setRightButton((int) R.string.cancel, new DismissClickListener(this, confirmDialog));
        confirmDialog.show();
    }
}
