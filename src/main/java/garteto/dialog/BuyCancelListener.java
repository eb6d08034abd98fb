package garteto.dialog;

import android.content.DialogInterface;

/**
 * Back on the buy-spin question: only closes it, with no spin and no charge.
 */
class BuyCancelListener implements DialogInterface.OnCancelListener {

	final BuySpinRunnable owner;
	private final ConfirmDialog dialog;

	BuyCancelListener(BuySpinRunnable owner, ConfirmDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	public void onCancel(DialogInterface dialogInterface) {
		this.dialog.dismiss();
	}
}
