/*
 * Routes purchases to the store through billing API 2, with itself as the observer.
 */
package com.calnoria.android.game.ponygame.billing;

import com.android.vending.billing.InAppStore;
import com.calnoria.android.game.ponygame.BirdGame;

/**
 * Billing of market "2", over the store's billing API 2.
 */
public class BillingV2Provider extends BillingManager {

	public BillingV2Provider(BirdGame game) {
		super(game);
	}

	@Override
	public void purchase(String productId) {
		// The answer reaches the inherited onPurchaseAnswered, which credits only paid products.
		InAppStore.requestPurchase(2, productId, this);
	}
}
