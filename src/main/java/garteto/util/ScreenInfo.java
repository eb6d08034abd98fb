package garteto.util;

/**
 * The screen, mode, paths and server addresses the whole game reads. screenSize is the size tier
 * the assets are made for, {short side, long side} (a row of GameConfig.screenSizes). The server
 * fields (serverUrl, serverRoot, resourceRoot) come from the string resources server_url,
 * server_root and resource_root; MainActivity loads them, and the screen size, at start.
 */
public class ScreenInfo {
	public static int[] screenSize;
	/** 1 = the player's own cage, 2 = a friend's cage */
	public static int mode = 1;
	public static int loadState;
	/** the animation quality in effect */
	public static int quality;

	public static String clientId;
	public static String appId;
	public static String appKey;
	public static String appVersion;
	public static String deviceModel;
	public static String apiToken;

	/** the API base: requests go to serverUrl + endpoint */
	public static String serverUrl;
	/** the root of the static server files (items/items_data.xml …) */
	public static String serverRoot;
	/** the base of the current cage's resource list, the "url" of its answer */
	public static String baseUrl;
	/** where a cage's resource list is asked */
	public static String resourceRoot;

	/** roots of the bundled assets */
	public static String resourcePath = "gfx/";
	public static String assetsPath = "gfx/";
	public static String themePath = "gfx/";
	public static String internalRoot = "";
	/** the folder, in assets and in the cache, that holds a pony kind's files */
	public static String resolutionFolder = "birds";

	/** the cache folders of the current cage's images and of its birds' xml files */
	public static String imagesRoot;
	public static String birdsXmlRoot;
}
