package garteto.util;

import java.util.Arrays;
import java.util.List;

/**
 * Fixed values of the game (not the server's config, which is garteto.model.ServerConfig).
 */
public interface GameConfig {
	/** the screen size tiers the assets are made for, {short side, long side} */
	int[][] screenSizes = {{320, 480}, {480, 800}, {752, 1280}};
	/** the game's languages, in the order of LanguageCodes.languageNames; the first is the default */
	String[] languageCodes = {"en", "pt", "ru", "de", "es", "it"};
	/** the theme ids that play the Halloween music */
	List<String> HALLOWEEN_THEMES = Arrays.asList("halloween");
}
