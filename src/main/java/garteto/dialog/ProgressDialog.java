package garteto.dialog;

import android.content.Context;

/** The shop's wait indicator: Android's spinner dialog. */
public class ProgressDialog extends android.app.ProgressDialog {

	public ProgressDialog(Context context) {
		super(context);
	}
}
