package garteto.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnoria.ponygame.R;
import garteto.model.Cage;
import garteto.util.FontLoader;

import java.util.ArrayList;

/**
 * Lists the player's cages, one button each, and reports the picked cage's id (a numeric String)
 * to its listener. The current cage is marked and, unless allowed, cannot be picked. birdId is the
 * bird the pick is for.
 */
public class CageSelectDialog extends BaseDialog implements View.OnClickListener {

	public String birdId;
	private OnSelectListener listener;

	private CageSelectDialog(Context context, int theme) {
		super(context, theme);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawable(new ColorDrawable(0x77000000));
		setContentView(R.layout.cage_select_dialog);
		((TextView) findViewById(R.id.txt_title)).setTypeface(FontLoader.bold(context));
		findViewById(R.id.btn_close).setOnClickListener(this);
	}

	public static CageSelectDialog create(Context context, int theme) {
		return new CageSelectDialog(context, theme);
	}

	/**
	 * One button per cage, at most slotCount of them when slotCount is above 0. The cage whose
	 * index is currentIndex is marked current and is enabled only with allowCurrent; the button at
	 * position selected (-1 for none) starts selected.
	 */
	public void setup(ArrayList<Cage> cages, boolean allowCurrent, int selected, int currentIndex, int slotCount) {
		LinearLayout list = (LinearLayout) findViewById(R.id.cage_list);
		list.removeAllViews();
		for (int i = 0; i < cages.size() && (slotCount <= 0 || i < slotCount); i++) {
			Cage cage = cages.get(i);
			Button button = new Button(getContext());
			button.setTypeface(FontLoader.regular(getContext()));
			button.setText(cage.index == currentIndex ? cage.name + " (" + getContext().getString(R.string.current) + ")" : cage.name);
			button.setTag(cage.id);
			button.setEnabled(allowCurrent || cage.index != currentIndex);
			button.setSelected(i == selected);
			button.setOnClickListener(this);
			list.addView(button);
		}
	}

	public void setListener(OnSelectListener listener) {
		this.listener = listener;
	}

	public void onClick(View view) {
		dismiss();
		if (view.getId() != R.id.btn_close && listener != null) {
			listener.onSelected((String) view.getTag());
		}
	}

	public interface OnSelectListener {
		void onSelected(String cageId);
	}
}
