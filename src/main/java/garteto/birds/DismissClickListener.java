/*
 * Cancel handler for the shuffle purchase dialog. It only dismisses the dialog, so no feathers are
 * charged and the slot stays as it was.
 */
package garteto.birds;

import android.view.View;

import garteto.dialog.ConfirmDialog;

class DismissClickListener implements View.OnClickListener {
    private final ConfirmDialog dialog;
    final BuyShuffleConfirmRunnable owner;

    DismissClickListener(BuyShuffleConfirmRunnable BuyShuffleConfirmRunnable, ConfirmDialog confirmDialog) {
        this.owner = BuyShuffleConfirmRunnable;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
