package garteto.manager;

import com.calnoria.android.game.ponygame.BirdGame;

import java.util.ArrayList;

import garteto.api.ApiClient;
import garteto.loading.GameplayScreen;
import garteto.model.Bird;
import garteto.model.Cage;
import garteto.model.OfferData;
import garteto.model.Player;
import garteto.stage.GameStage;
import garteto.util.ScreenInfo;

import org.json.JSONObject;

/**
 * The session: the logged-in player, created by GameSession.loadUser from the server's user
 * answer. getInstance() is null until then.
 */
public class Session {

	/** Told when the session's data changes outside the server answers. */
	public interface SessionListener {
		void onDataChanged();
	}

	/** The shop opens on its "new" category. */
	public static boolean showNewCategory;

	private static Session instance;

	public Player player;
	/** the two birds of the last breeding, named in its share text */
	public Bird firstParent;
	public Bird secondParent;

	private final ArrayList<SessionListener> listeners = new ArrayList<SessionListener>();

	private Session(Player player) {
		this.player = player;
	}

	static void start(Player player) {
		instance = new Session(player);
		showNewCategory = player.config.newTabEnabled;
	}

	public static Session getInstance() {
		return instance;
	}

	/** the player's cage shown on the stage, or null */
	public Cage getCurrentCage() {
		if (player.currentCageIndex < 0 || player.currentCageIndex >= player.cages.size()) {
			return null;
		}
		return player.cages.get(player.currentCageIndex);
	}

	public Cage getCage(Integer id) {
		return player.getCage(String.valueOf(id));
	}

	public void setUserName(String name) {
		player.name = name;
		notifyDataChanged();
	}

	/**
	 * Grants a bought special offer: its coins and feathers (diamonds) go through RewardTracker,
	 * so the labels, the saved totals and the next sync see them; its creature is bought from the
	 * server (free, source 3: an offer's) into the cage. The offer is then over, its prize button gone.
	 */
	public void applyOffer(final OfferData offer) {
		if (offer.details.coins > 0) {
			RewardTracker.getInstance().applyReward(22, Integer.valueOf(offer.details.coins), false);
		}
		if (offer.details.diamonds > 0) {
			RewardTracker.getInstance().applyReward(23, Integer.valueOf(offer.details.diamonds), false);
		}
		if (!offer.details.itemId.equals("0")) {
			ApiClient.buyCreature(player.userId, offer.details.itemId, ShopCatalog.getInstance().getItem(offer.details.itemId).getName(), 1, 3,
					ScreenInfo.appId, ScreenInfo.appKey, "1", new ApiClient.JsonTask() {
				public void onSuccess(JSONObject json) {
					GameplayScreen.instance.handleItem(json);
				}
			});
		}
		player.offers.removeValue(offer, true);
		BirdGame.getInstance().postToGameLoop(new Runnable() {
			public void run() {
				if (GameStage.instance.getCurrentPrize() == offer) {
					GameStage.instance.hidePrize(true);
				}
			}
		});
		notifyDataChanged();
	}

	public String getFirstParentName() {
		return firstParent == null ? "" : firstParent.name;
	}

	public String getSecondParentName() {
		return secondParent == null ? "" : secondParent.name;
	}

	public void addSessionListener(SessionListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeSessionListener(SessionListener listener) {
		listeners.remove(listener);
	}

	private void notifyDataChanged() {
		for (SessionListener l : new ArrayList<SessionListener>(listeners)) {
			l.onDataChanged();
		}
	}
}
