package garteto.dialog;

import android.view.View;

import com.badlogic.gdx.math.MathUtils;
import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.android.game.ponygame.activity.MainActivity;
import com.calnoria.ponygame.R;

import garteto.actors.BasketItem;
import garteto.api.ApiClient;
import garteto.manager.Session;
import garteto.manager.RewardTracker;
import garteto.model.ServerConfig;
import garteto.model.GiftRecord;
import garteto.network.LocalStore;
import garteto.util.CacheKeys;
import garteto.util.ScreenInfo;

/**
 * The gift of a basket in a friend's cage. The kind is drawn by the configured gift weights
 * (slot 0 a pony, 1 an item, 2 coins, 3 feathers, 4 extra currency). Get it gives it: currency
 * through RewardTracker (15, 16, 17), a pony or an item through the server into the player's own
 * cage. The gift record, whose time the caller set to now, is then saved and a basket taken away.
 */
public class EasterGiftDialog extends ConfirmDialog implements View.OnClickListener {

	private final BasketItem basket;
	private final GiftRecord record;
	private final int kind;
	private int giftId;

	public EasterGiftDialog(MainActivity activity, BasketItem basket, GiftRecord record) {
		super(activity);
		this.basket = basket;
		this.record = record;
		ServerConfig config = Session.getInstance().player.config;
		kind = pickKind(config.giftProbabilities);
		String message;
		if (kind == 0) {
			giftId = config.easterBirds[MathUtils.random(config.easterBirds.length - 1)];
			message = activity.getString(R.string.gift_pony);
		} else if (kind == 1) {
			giftId = config.easterItems[MathUtils.random(config.easterItems.length - 1)];
			message = activity.getString(R.string.gift_item);
		} else if (kind == 3) {
			message = activity.getString(R.string.gift_amount, config.easterFeather, activity.getString(R.string.feathers));
		} else if (kind == 4) {
			message = activity.getString(R.string.gift_amount, config.easterExtraCurrency, config.extraCurrencyName);
		} else {
			message = activity.getString(R.string.gift_amount, config.easterCoin, activity.getString(R.string.coins));
		}
		setHeader(R.string.label_gift).setMessage(message).setLeftButton(R.string.label_get_it, this);
	}

	/** the slot drawn by the weights; coins when no weight is set or there are none */
	private static int pickKind(int[] weights) {
		int total = 0;
		for (int i = 0; weights != null && i < weights.length; i++) {
			total += weights[i];
		}
		if (total <= 0) {
			return 2;
		}
		int roll = MathUtils.random(total - 1);
		for (int i = 0; i < weights.length; i++) {
			roll -= weights[i];
			if (roll < 0) {
				return i;
			}
		}
		return 2;
	}

	public void onClick(View view) {
		dismiss();
		if (kind == 0) {
			// a free creature, as the card shuffle grants them
			int gender = MathUtils.random(0, 1);
			ApiClient.buyCreature(Session.getInstance().player.userId, String.valueOf(giftId),
					gender == 0 ? CacheKeys.randomMaleName() : CacheKeys.randomFemaleName(), gender, 2, ScreenInfo.appId, ScreenInfo.appKey, "1",
					new GiftClaimCallback());
		} else if (kind == 1) {
			ApiClient.download(String.valueOf(giftId), "dir:1,x:55,y:189", true, ScreenInfo.clientId, new GiftClaimCallback());
		}
		try {
			LocalStore.getInstance().save(record);
			LocalStore.getInstance().flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
		BirdGame.getInstance().postToGameLoop(new Runnable() {
			public void run() {
				if (kind == 2 || kind == 3 || kind == 4) {
					RewardTracker.getInstance().applyReward(kind == 2 ? 15 : kind == 3 ? 16 : 17);
				}
				basket.changeCount(-1);
			}
		});
	}
}
