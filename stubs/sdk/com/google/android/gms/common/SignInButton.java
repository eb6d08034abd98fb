package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for Google Play services' sign-in button (play-services-base is served only as an AAR,
 * which no class path takes): a plain button with the word on it. setStyle keeps the size and
 * colour scheme it is given.
 */
public class SignInButton extends Button {
	public static final int SIZE_STANDARD = 0;
	public static final int SIZE_WIDE = 1;
	public static final int SIZE_ICON_ONLY = 2;
	public static final int COLOR_DARK = 0;
	public static final int COLOR_LIGHT = 1;

	private int size;
	private int colorScheme;

	public SignInButton(Context context) {
		this(context, null);
	}

	public SignInButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Sign in with Google");
	}

	public void setStyle(int buttonSize, int colorScheme) {
		this.size = buttonSize;
		this.colorScheme = colorScheme;
		setText(buttonSize == SIZE_ICON_ONLY ? "G" : "Sign in with Google");
	}

	public int getSize() {
		return size;
	}

	public int getColorScheme() {
		return colorScheme;
	}
}
