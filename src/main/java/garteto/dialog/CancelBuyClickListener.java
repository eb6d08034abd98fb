package garteto.dialog;

import android.view.View;

/**
 * Handles the no button of the spin purchase prompt by dismissing that prompt, with nothing
 * charged or spun.
 */
class CancelBuyClickListener implements View.OnClickListener {
    final BuySpinRunnable owner;
    private final ConfirmDialog dialog;

    CancelBuyClickListener(BuySpinRunnable owner, ConfirmDialog dialog){
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
