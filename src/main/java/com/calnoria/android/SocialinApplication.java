package com.calnoria.android;

import android.app.Application;

import java.util.Locale;

public class SocialinApplication extends Application {

	/** The device's own language code, captured before the game applies a saved language. */
	public static String deviceLocale;

	@Override
	public void onCreate() {
		super.onCreate();
		deviceLocale = Locale.getDefault().getLanguage();
	}
}
