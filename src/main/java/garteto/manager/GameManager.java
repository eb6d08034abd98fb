package garteto.manager;

import android.util.SparseArray;

import com.badlogic.gdx.math.MathUtils;
import com.calnoria.android.game.ponygame.BirdGame;
import com.socialin.android.DebugLog;

import java.util.ArrayList;

import garteto.api.ApiClient;
import garteto.loading.GameplayScreen;
import garteto.model.CandyCounter;
import garteto.model.CollectionData;
import garteto.model.EasterMissionReward;
import garteto.model.ServerConfig;
import garteto.model.WallItem;
import garteto.stage.GameStage;
import garteto.util.GameUtils;
import garteto.util.ScreenInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The collections of collectibles, read from the server file items/collections.json
 * ({"collections": [CollectionData]}, versioned by the config's collections_version); the counts
 * collected so far are kept in AppPreferences. A collectible's id is its place on the wall, and
 * getWallItems gives the collection of each place. A full collection is traded in for its reward
 * item; collection 1 is the special collection, whose reward is the config's mission reward at
 * the stored cursor.
 */
public class GameManager {
	private static GameManager instance;
	private final SparseArray<CollectionData> collections = new SparseArray<CollectionData>();
	private final SparseArray<WallItem> wall = new SparseArray<WallItem>();
	private int pendingIndex;
	private EasterMissionReward reward;

	public static GameManager getInstance() {
		if (instance == null) {
			instance = new GameManager();
		}
		return instance;
	}

	/** after the user is loaded: reads the collections and starts reading the shop catalogue */
	public static void init() {
		instance = new GameManager();
		ShopCatalog.load();
		ServerConfig config = Session.getInstance().player.config;
		int cursor = AppPreferences.getInstance().getSpecialCollectionRewardCursor();
		if (cursor < config.easterMissionRewards.size()) {
			instance.reward = config.easterMissionRewards.get(cursor);
		}
		try {
			JSONObject data = GameUtils.loadData("items/collections.json", config.collectionsVersion > AppPreferences.getInstance().getCollectionVersion());
			AppPreferences.getInstance().setCollectionVersion(config.collectionsVersion);
			JSONArray arr = data.getJSONArray("collections");
			for (int i = 0; i < arr.length(); i++) {
				CollectionData collection = new CollectionData(arr.getJSONObject(i));
				instance.collections.put(collection.id, collection);
				for (int j = 0; j < collection.items.size(); j++) {
					CandyCounter item = collection.items.valueAt(j);
					item.collected = AppPreferences.getInstance().getCollectedCount(item.id);
					instance.wall.put(item.id, new WallItem(collection.id));
				}
			}
		} catch (Exception e) {
			DebugLog.error("the collections could not be read", e);
		}
	}

	public SparseArray<CollectionData> getCollections() {
		return collections;
	}

	/** every place of the wall with the collection of its collectible */
	public SparseArray<WallItem> getWallItems(int pos) {
		return wall;
	}

	/** the place of the collectible the next reward gives, drawn among the unfinished ones; 0 when none is left */
	public int getPendingIndex() {
		if (pendingIndex == 0) {
			ArrayList<Integer> open = new ArrayList<Integer>();
			for (int i = 0; i < wall.size(); i++) {
				CandyCounter item = getCandies(wall.valueAt(i).collectionId).get(wall.keyAt(i));
				if (item.collected < item.required) {
					open.add(item.id);
				}
			}
			pendingIndex = open.isEmpty() ? 0 : open.get(MathUtils.random(open.size() - 1));
		}
		return pendingIndex;
	}

	public void markCollected(int pos, int collectionId) {
		CandyCounter item = getCandies(collectionId).get(pos);
		item.collected++;
		AppPreferences.getInstance().setCollectedCount(pos, item.collected);
		pendingIndex = 0;
	}

	public boolean canTradeIn(int collectionId) {
		SparseArray<CandyCounter> items = getCandies(collectionId);
		for (int i = 0; i < items.size(); i++) {
			if (items.valueAt(i).collected < items.valueAt(i).required) {
				return false;
			}
		}
		return items.size() > 0;
	}

	/** uses up a full collection and claims its reward item (or background) */
	public void tradeIn(int collectionId) {
		CollectionData.Reward prize = collections.get(collectionId).reward;
		useUp(collectionId);
		if (prize.itemImage.equals("")) {
			claimBackground(prize.backgroundImage);
		} else {
			claim(prize.itemImage);
		}
	}

	public SparseArray<CandyCounter> getCandies(int collectionId) {
		return collections.get(collectionId).items;
	}

	/** the reward of the special collection */
	public EasterMissionReward getReward(int collectionId) {
		return reward;
	}

	/** uses up the full special collection and claims its reward item */
	public void collectReward(int collectionId) {
		useUp(collectionId);
		claim(String.valueOf(reward.itemId));
	}

	private void useUp(int collectionId) {
		SparseArray<CandyCounter> items = getCandies(collectionId);
		for (int i = 0; i < items.size(); i++) {
			CandyCounter item = items.valueAt(i);
			item.collected -= item.required;
			AppPreferences.getInstance().setCollectedCount(item.id, item.collected);
		}
	}

	/** asks the server for a reward item; it is placed in the cage as a gift item is */
	private void claim(final String itemId) {
		ApiClient.download(itemId, "dir:1,x:55,y:189", true, ScreenInfo.clientId, new ApiClient.LoadCallback() {
			public void onSuccess(JSONObject json) {
				GameplayScreen.instance.handleItem(json);
			}

			public void onError(String response, Exception e) {
				BirdGame.getInstance().showErrorDialogAsync(0, "reward item " + itemId + " not received: " + response, true);
			}
		});
	}

	/** asks the server for a reward background; it becomes the cage's background as a bought one does */
	private void claimBackground(final String themeId) {
		ApiClient.loadThemeResources(themeId, new ApiClient.LoadCallback() {
			public void onSuccess(JSONObject json) {
				BirdGame.getInstance().postToGameLoop(new Runnable() {
					public void run() {
						String oldThemeId = Session.getInstance().player.currentItemId;
						Session.getInstance().player.currentItemId = themeId;
						GameStage.instance.loadThemeTexture("backgrounds/" + themeId + ".png", false, oldThemeId == null ? "" : oldThemeId, themeId);
					}
				});
			}

			public void onError(String response, Exception e) {
				BirdGame.getInstance().showErrorDialogAsync(0, "reward background " + themeId + " not received: " + response, true);
			}
		});
	}
}
