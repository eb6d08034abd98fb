package garteto.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import garteto.util.CacheKeys;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A goal ("install app X") or an ad: "id" (int, required), "target", "reward_type" ("none" = no
 * reward, "coins" or "feathers"), "reward_amount", "package_name", "icon_url", "url".
 */
public class AdInfo {

	public int id;
	public int target;
	public String rewardType = "none";
	public int rewardAmount;
	public String packageName = "";
	public String iconUrl = "";
	public String url = "";

	public AdInfo(JSONObject json) throws JSONException {
		id = json.getInt("id");
		target = json.optInt("target");
		rewardType = json.optString("reward_type", "none");
		rewardAmount = json.optInt("reward_amount");
		packageName = json.optString("package_name");
		iconUrl = json.optString("icon_url");
		url = json.optString("url");
	}

	/** the icon AdLoader saved in the ad cache, or null while it is not there */
	public Bitmap getImage() {
		return BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath()
				+ "/Android/data/com.calnoria.ponygame/.cache/.adcache/" + CacheKeys.keyFor(iconUrl));
	}
}
