package garteto.dialog;

import android.content.Context;

import com.calnoria.ponygame.R;

/** The help pages of the top panel, paged like the tutorial. */
public class HelpDialog extends TutorialDialog {

	private static final int[] pages = { R.string.help_one, R.string.help_two, R.string.help_three, R.string.help_four };

	public HelpDialog(Context context) {
		super(context, pages);
	}
}
