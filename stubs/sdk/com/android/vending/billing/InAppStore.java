package com.android.vending.billing;

/**
 * Stand-in for the store's in-app billing service (the billing API 2 of market "2" and the billing
 * API 5 of market "5"; no registry serves either SDK). A purchase request is answered at once on the
 * calling thread, unpaid (as when the buyer cancels in the store), unless a test has called
 * payNextPurchase(): then that one request is answered paid. Nothing is charged anywhere.
 */
public final class InAppStore {

	/** The store's answer to one purchase request. */
	public interface PurchaseObserver {
		void onPurchaseAnswered(String productId, boolean paid);
	}

	private static boolean payNext = false;

	private InAppStore() {
	}

	/** For tests only: the next purchase request is answered paid. */
	public static synchronized void payNextPurchase() {
		payNext = true;
	}

	/** apiVersion is the billing API the caller speaks (2 or 5); the answer is the same for both. */
	public static void requestPurchase(int apiVersion, String productId, PurchaseObserver observer) {
		boolean paid;
		synchronized (InAppStore.class) {
			paid = payNext;
			payNext = false;
		}
		observer.onPurchaseAnswered(productId, paid);
	}
}
