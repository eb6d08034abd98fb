package com.calnoria.android.game.ponygame.billing;

import garteto.manager.Session;
import garteto.manager.RewardTracker;
import garteto.model.ServerConfig;
import garteto.model.OfferData;
import garteto.model.Player;

/**
 * Credits a paid product on the game loop: a coin package sku by RewardTracker type 19 and a
 * feather package sku by type 20 (each with the package's index in the config), an offer's product
 * id through Session.applyOffer. An unknown product credits nothing.
 */
class PurchaseCreditTask implements Runnable {
	private final String productId;

	PurchaseCreditTask(String productId) {
		this.productId = productId;
	}

	@Override
	public void run() {
		Player player = Session.getInstance().player;
		ServerConfig config = player.config;
		int index = indexOf(config.coinSkus);
		if (index >= 0) {
			RewardTracker.getInstance().applyReward(19, Integer.valueOf(index), true);
			return;
		}
		index = indexOf(config.featherSkus);
		if (index >= 0) {
			RewardTracker.getInstance().applyReward(20, Integer.valueOf(index), true);
			return;
		}
		for (int i = 0; i < player.offers.size; i++) {
			OfferData offer = player.offers.get(i);
			if (productId.equals(offer.details.productId)) {
				Session.getInstance().applyOffer(offer);
				return;
			}
		}
	}

	private int indexOf(String[] skus) {
		for (int i = 0; skus != null && i < skus.length; i++) {
			if (productId.equals(skus[i])) {
				return i;
			}
		}
		return -1;
	}
}
