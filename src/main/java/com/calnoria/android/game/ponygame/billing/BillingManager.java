package com.calnoria.android.game.ponygame.billing;

import com.android.vending.billing.InAppStore;
import com.calnoria.android.game.ponygame.BirdGame;
import com.socialin.android.DebugLog;

/**
 * Buys coin and feather packages and special offers in the store of the market the game was
 * built for. The store answers on the calling thread; a paid answer is credited on the game loop
 * by PurchaseCreditTask.
 */
public abstract class BillingManager implements InAppStore.PurchaseObserver {
	final BirdGame game;

	BillingManager(BirdGame game) {
		this.game = game;
	}

	/** Asks the store to sell the product: a package sku of the config or an offer's product id. */
	public abstract void purchase(String productId);

	/** amount is the coin or feather count of the package, as the dialog showed it. */
	public void purchase(int amount, String productId) {
		DebugLog.log("billing purchase of " + amount + " as " + productId);
		purchase(productId);
	}

	@Override
	public void onPurchaseAnswered(String productId, boolean paid) {
		DebugLog.log("billing answer for " + productId + ": " + (paid ? "paid" : "not paid"));
		if (paid) {
			game.postToGameLoop(new PurchaseCreditTask(productId));
		}
	}
}
