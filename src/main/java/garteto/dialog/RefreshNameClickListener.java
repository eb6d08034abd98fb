package garteto.dialog;

import android.view.View;

/** The pet-buy dialog's refresh button: a new random name for the chosen gender. */
class RefreshNameClickListener implements View.OnClickListener {

	final BirdBuyDialog dialog;

	RefreshNameClickListener(BirdBuyDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View view) {
		dialog.fillName();
	}
}
