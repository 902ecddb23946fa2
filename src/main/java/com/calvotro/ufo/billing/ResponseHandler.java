/*
 * Keeps one observer in a static field. Each answer method reads it and, if one is set, posts the
 * matching callback through the observer's handler.
 */
package com.calvotro.ufo.billing;

/**
 * Passes the store's answers to the observer that is registered, on its UI thread. Answers that
 * come while none is registered are dropped.
 */
public class ResponseHandler {
	private static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver observer) {
		// Replaces any earlier observer, so only the last one registered hears answers.
		sPurchaseObserver = observer;
	}

	/**
	 * Synchronized like register, so a thread reading here sees the latest observer.
	 */
	private static synchronized PurchaseObserver registered() {
		return sPurchaseObserver;
	}

	static void checkBillingSupportedResponse(final boolean supported) {
		// Read once into a local, so the posted Runnable calls the observer that was registered
		// when the answer came, even if another one registers before it runs.
		final PurchaseObserver observer = registered();
		if(observer != null) {
			observer.post(new Runnable() {
				public void run() {
					observer.onBillingSupported(supported);
				}
			});
		}
	}

	static void purchaseResponse(final BillingConfig.PurchaseState purchaseState, final String itemId,
			final long purchaseTime, final String developerPayload) {
		final PurchaseObserver observer = registered();
		if(observer != null) {
			observer.post(new Runnable() {
				public void run() {
					observer.onPurchaseStateChange(purchaseState, itemId, purchaseTime, developerPayload);
				}
			});
		}
	}

	static void responseCodeReceived(final BillingService.RequestPurchase request,
			final BillingConfig.ResponseCode responseCode) {
		final PurchaseObserver observer = registered();
		if(observer != null) {
			observer.post(new Runnable() {
				public void run() {
					observer.onRequestPurchaseResponse(request, responseCode);
				}
			});
		}
	}

	/**
	 * Overloaded by request type, so the same name reaches either the purchase callback or the
	 * restore callback.
	 */
	static void responseCodeReceived(final BillingService.RestoreTransactions request,
			final BillingConfig.ResponseCode responseCode) {
		final PurchaseObserver observer = registered();
		if(observer != null) {
			observer.post(new Runnable() {
				public void run() {
					observer.onRestoreTransactionsResponse(request, responseCode);
				}
			});
		}
	}
}
