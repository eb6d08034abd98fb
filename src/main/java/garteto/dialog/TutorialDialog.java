/*
 * Builds a full-screen dialog with a pager that holds one inflated help page per string resource,
 * then moves through the pages on taps. The constructor fills the pager in array order, so page
 * index equals text index. onClick reads the pager's current screen to step forward or back, and
 * closes the dialog on a forward tap from the last page.
 */
package garteto.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.calnoria.android.game.ponygame.view.DragableSpace;
import com.calnoria.ponygame.R;
import garteto.util.FontLoader;

/**
 * The game's paged tutorial, built like RacingTutorialDialog (one help page per text in the
 * pager; the picture and the right button go on, the left one back, skip closes) but with no
 * racing hand-off. HelpDialog shows its own pages the same way.
 */
public class TutorialDialog extends BaseDialog implements View.OnClickListener {

	/**
	 * These are the default texts, and their order is the order the pages appear.
	 */
	private static final int[] pages = { R.string.tutorial_one, R.string.tutorial_two, R.string.tutorial_three, R.string.tutorial_four };

	DragableSpace pager;

	public TutorialDialog(Context context) {
		this(context, pages);
	}

	/**
	 * Subclasses pass their own string resource ids here, and the array order becomes the page
	 * order.
	 */
	protected TutorialDialog(Context context, int[] pageTexts) {
		super(context, R.style.Theme_Transparent);
		// The fullscreen flag is set and the force-not-fullscreen flag cleared so that the dialog
		// window covers the status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.racing_tutorial_dialog);

		Typeface typeface = FontLoader.regular(context);
		pager = (DragableSpace) findViewById(R.id.dragableSpace);
		for (int i = 0; i < pageTexts.length; i++) {
			ViewGroup page = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.help_page_2, null);
			page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			TextView text = (TextView) page.findViewById(R.id.txt_help);
			text.setTypeface(typeface);
			text.setText(pageTexts[i]);
			page.findViewById(R.id.img_help).setOnClickListener(this);
			// The first page has no page before it, so its left button is hidden instead of wired.
			// onClick still checks that the index is above zero.
			if (i == 0) {
				page.findViewById(R.id.btn_left).setVisibility(View.INVISIBLE);
			} else {
				page.findViewById(R.id.btn_left).setOnClickListener(this);
			}
			page.findViewById(R.id.btn_right).setOnClickListener(this);
			// Each page is added at index i so that the pager's child order matches the text order
			// that onClick's bounds rely on.
			pager.addView(page, i);
		}
		findViewById(R.id.btn_skip).setOnClickListener(this);
	}

	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.img_help || id == R.id.btn_right) {
			// With four pages the last index is 3, so taps on screens 0 to 2 snap forward and a
			// tap on screen 3 closes the dialog.
			if (pager.getCurrentScreen() < pager.getChildCount() - 1) {
				pager.snapToScreen(pager.getCurrentScreen() + 1);
			} else {
				dismiss();
			}
		} else if (id == R.id.btn_left) {
			if (pager.getCurrentScreen() > 0) {
				pager.snapToScreen(pager.getCurrentScreen() - 1);
			}
		} else if (id == R.id.btn_skip) {
			dismiss();
		}
	}
}
