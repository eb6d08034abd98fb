package garteto.dialog;

import android.content.Context;

/**
 * A dialog opened from the top panel. TopPanelManager keeps one as its pendingDialog, which
 * nothing assigns yet.
 */
public class PanelDialog extends BaseDialog {

	public PanelDialog(Context context, int theme) {
		super(context, theme);
	}
}
