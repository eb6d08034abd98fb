/*
 * Stacks dialog 24's gift panel vertically: an image, the message text, then an OK button.
 * MainActivity builds one each time it creates that dialog, attaches GiftOkClickListener to
 * okButton, and resets the text and colour on each show.
 */
package com.calnoria.android.game.ponygame.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnoria.ponygame.R;

/**
 * Content of dialog 24 (a gift): an image, a text and an OK button on a panel colour.
 */
class DialogPanel extends LinearLayout {
	private final ImageView image;
	private final TextView text;
	final Button okButton;

	DialogPanel(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// Padding is given in raw pixels, so it is not scaled by screen density.
		setPadding(16, 16, 16, 16);
		image = new ImageView(context);
		text = new TextView(context);
		okButton = new Button(context);
		okButton.setText(R.string.ok);
		addView(image);
		addView(text);
		addView(okButton);
		setBackgroundColorId(R.color.dialogs_background_color);
	}

	public void setBackgroundColorId(int colorRes) {
		setBackgroundColor(getResources().getColor(colorRes));
	}

	public void setImage(Bitmap bitmap) {
		image.setImageBitmap(bitmap);
	}

	void setText(String message) {
		text.setText(message);
	}
}
