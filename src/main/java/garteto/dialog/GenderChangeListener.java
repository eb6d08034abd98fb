package garteto.dialog;

import android.widget.RadioGroup;

/** The pet-buy dialog's gender choice: the name field gets a random name of that gender. */
class GenderChangeListener implements RadioGroup.OnCheckedChangeListener {

	final BirdBuyDialog dialog;

	GenderChangeListener(BirdBuyDialog dialog) {
		this.dialog = dialog;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		dialog.fillName();
	}
}
