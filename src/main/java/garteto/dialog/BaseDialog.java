package garteto.dialog;

import android.app.Dialog;
import android.content.Context;

/** The base of the game's Android dialogs; each sets up its own window and content. */
public class BaseDialog extends Dialog {

	public BaseDialog(Context context) {
		super(context);
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}
}
