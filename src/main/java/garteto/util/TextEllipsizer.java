package garteto.util;

public class TextEllipsizer {

	/** text cut to maxChars characters with suffix appended when it is longer */
	public static String ellipsize(String text, int maxChars, String suffix) {
		if (text == null || text.length() <= maxChars) {
			return text;
		}
		return text.substring(0, maxChars) + suffix;
	}
}
