/*
 * Dismisses the purchase confirmation dialog when its cancel button is tapped, so no coins are
 * charged and the offer is not applied.
 */
package garteto.dialog;

import android.view.View;

class CancelPurchaseClickListener implements View.OnClickListener {
    final ConfirmPurchaseTask task;
    private final ConfirmDialog dlg;
    CancelPurchaseClickListener(ConfirmPurchaseTask confirmPurchaseTask, ConfirmDialog dlg) {
        this.task = confirmPurchaseTask;
        this.dlg = dlg;
    }

    @Override
    public void onClick(View view) {
        dlg.dismiss();
    }
}
