package com.calvotro.ufo.billing;

import java.util.function.Consumer;

/**
 * Passes the store's answers to the observer that is registered, on its UI thread. Answers that
 * come while none is registered are dropped.
 */
public class ResponseHandler {
	private static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	static void checkBillingSupportedResponse(boolean supported) {
		deliver(observer -> observer.onBillingSupported(supported));
	}

	static void purchaseResponse(BillingConfig.PurchaseState purchaseState, String itemId,
			long purchaseTime, String developerPayload) {
		deliver(observer -> observer.onPurchaseStateChange(purchaseState, itemId, purchaseTime, developerPayload));
	}

	static void responseCodeReceived(BillingService.RequestPurchase request, BillingConfig.ResponseCode responseCode) {
		deliver(observer -> observer.onRequestPurchaseResponse(request, responseCode));
	}

	static void responseCodeReceived(BillingService.RestoreTransactions request, BillingConfig.ResponseCode responseCode) {
		deliver(observer -> observer.onRestoreTransactionsResponse(request, responseCode));
	}

	private static void deliver(Consumer<PurchaseObserver> answer) {
		PurchaseObserver observer;
		synchronized(ResponseHandler.class) {
			observer = sPurchaseObserver;
		}
		if(observer != null) {
			observer.post(() -> answer.accept(observer));
		}
	}
}
