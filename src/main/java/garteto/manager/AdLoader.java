package garteto.manager;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.cache.CageResources;
import garteto.util.CacheKeys;

/**
 * Fetches an ad or goal icon into the ad cache (.adcache/ + CacheKeys.keyFor(url)) on its own
 * thread, where AdInfo.getImage and GameStage.showGoalBanner read it.
 */
public class AdLoader {

	public void load(String iconUrl) {
		load(iconUrl, null);
	}

	/** then, when given, runs on the game loop once the icon is in the cache */
	public void load(final String iconUrl, final Runnable then) {
		new Thread(new Runnable() {
			public void run() {
				try {
					CageResources.getOrDownloadFile(iconUrl, "/Android/data/com.calnoria.ponygame/.cache/.adcache/" + CacheKeys.keyFor(iconUrl), null);
					if (then != null) {
						BirdGame.getInstance().postToGameLoop(then);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, "ad-loader").start();
	}
}
