package garteto.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;

import java.io.IOException;

import garteto.cache.CageResources;
import garteto.errors.DownloadException;

import org.json.JSONException;
import org.json.JSONObject;

public class GameUtils {

	/** an index drawn with the given weights (e.g. {50, 30, 20} gives 0 half the time); 0 when they add up to 0 */
	public static int pickIndex(int[] weights) {
		int total = 0;
		for (int i = 0; i < weights.length; i++) {
			total += weights[i];
		}
		if (total <= 0) {
			return 0;
		}
		int roll = MathUtils.random(total - 1);
		for (int i = 0; i < weights.length; i++) {
			roll -= weights[i];
			if (roll < 0) {
				return i;
			}
		}
		return weights.length - 1;
	}

	/**
	 * The JSON data file at ScreenInfo.serverRoot + path, kept under the same path in the app's
	 * cache folder: it is downloaded when the cached copy is missing or the server has a newer
	 * version of it (newer), like items/items_data.xml.
	 */
	public static JSONObject loadData(String path, boolean newer) throws IOException, DownloadException, JSONException {
		String cached = "/Android/data/com.calnoria.ponygame/.cache/" + path;
		FileHandle file = Gdx.files.external(cached);
		if (newer || !file.exists()) {
			CageResources.downloadFile(ScreenInfo.serverRoot + path, cached);
		}
		return new JSONObject(file.readString("UTF-8"));
	}
}
