/*
 * Routes purchases to the store through billing API 5, with itself as the observer.
 */
package com.calnoria.android.game.ponygame.billing;

import com.android.vending.billing.InAppStore;
import com.calnoria.android.game.ponygame.BirdGame;

/**
 * Billing of market "5", over the store's billing API 5.
 */
public class BillingV5Provider extends BillingManager {

	public BillingV5Provider(BirdGame game) {
		super(game);
	}

	@Override
	public void purchase(String productId) {
		// The answer reaches the inherited onPurchaseAnswered, which credits only paid products.
		InAppStore.requestPurchase(5, productId, this);
	}
}
