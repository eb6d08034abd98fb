/*
 * Each getter creates its typeface from assets on the first call and keeps it in a static field;
 * later calls return that same instance and ignore the context.
 */
package garteto.util;

import android.content.Context;
import android.graphics.Typeface;

/** The game's two typefaces for Android views, loaded once from assets/fonts. */
public class FontLoader {
	private static Typeface regular;
	private static Typeface bold;

	public static Typeface regular(Context context) {
		if (regular == null) {
			regular = Typeface.createFromAsset(context.getAssets(), "fonts/boogaloo.ttf");
		}
		return regular;
	}

	public static Typeface bold(Context context) {
		if (bold == null) {
			bold = Typeface.createFromAsset(context.getAssets(), "fonts/boogaloo-bold.ttf");
		}
		return bold;
	}
}
