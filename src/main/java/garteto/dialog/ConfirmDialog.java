package garteto.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnoria.ponygame.R;

/**
 * A message box: title, caption, picture, message and up to two buttons, btnSkip on the left and
 * btnBuy on the right. Each setter shows the view it fills and returns the dialog, so calls chain;
 * a button that is not set stays hidden. A click only calls the listener, which dismisses the
 * dialog itself.
 */
public class ConfirmDialog extends BaseDialog {

	public ConfirmDialog(Context context) {
		super(context, R.style.Confirm_Dialog);
		setContentView(R.layout.confirm_dialog);
	}

	public ConfirmDialog setHeader(int resId) {
		return setTitle(getContext().getString(resId));
	}

	@Override
	public void setTitle(int resId) {
		setHeader(resId);
	}

	public ConfirmDialog setTitle(String title) {
		return fill(R.id.confirm_title, title);
	}

	public ConfirmDialog setCaption(String caption) {
		return fill(R.id.confirm_caption, caption);
	}

	public ConfirmDialog setMessage(String message) {
		return fill(R.id.confirm_message, message);
	}

	public ConfirmDialog setMessageRes(int resId) {
		return setMessage(getContext().getString(resId));
	}

	public ConfirmDialog setImage(Drawable image) {
		ImageView view = (ImageView) findViewById(R.id.confirm_image);
		view.setImageDrawable(image);
		view.setVisibility(View.VISIBLE);
		return this;
	}

	public ConfirmDialog setLeftButton(int resId, View.OnClickListener listener) {
		return setLeftButton(getContext().getString(resId), listener);
	}

	public ConfirmDialog setLeftButton(String text, View.OnClickListener listener) {
		return setButton(R.id.btnSkip, text, listener);
	}

	public ConfirmDialog setRightButton(int resId, View.OnClickListener listener) {
		return setRightButton(getContext().getString(resId), listener);
	}

	public ConfirmDialog setRightButton(String text, View.OnClickListener listener) {
		return setButton(R.id.btnBuy, text, listener);
	}

	private ConfirmDialog setButton(int id, String text, View.OnClickListener listener) {
		findViewById(id).setOnClickListener(listener);
		return fill(id, text);
	}

	private ConfirmDialog fill(int id, String text) {
		TextView view = (TextView) findViewById(id);
		view.setText(text);
		view.setVisibility(View.VISIBLE);
		return this;
	}
}
