/*
 * Wraps MarketBillingService. Each request checks that a context is set and billing is supported,
 * calls the store directly, and then hands every answer to ResponseHandler, which posts it to the
 * registered observer.
 */
package com.calvotro.ufo.billing;

import android.content.Context;

import com.android.vending.billing.MarketBillingService;

import java.util.Map;

/**
 * Talks to the app store's billing service and passes its answers on through ResponseHandler.
 * Requests fail once the service is unbound or when billing is not supported.
 */
public class BillingService {

	/**
	 * A request to buy one item.
	 */
	public static class RequestPurchase {
	}

	/**
	 * A request for the items that this user owns.
	 */
	public static class RestoreTransactions {
	}

	/**
	 * mContext is null before setContext and after unbind. While it is null, isSupported is false
	 * and every request returns false without calling the store.
	 */
	private Context mContext;

	public void setContext(Context context) {
		mContext = context;
	}

	public boolean checkBillingSupported() {
		boolean supported = isSupported();
		// The answer goes to the observer as well as back to the caller.
		ResponseHandler.checkBillingSupportedResponse(supported);
		return supported;
	}

	private boolean isSupported() {
		return mContext != null && MarketBillingService.isBillingSupported();
	}

	/**
	 * Returns whether the request was sent. The store answers through ResponseHandler: a purchase
	 * state change when it has a transaction for the item, else the user's cancel.
	 */
	public boolean requestPurchase(String productId, String developerPayload) {
		if(!isSupported()) {
			return false;
		}
		RequestPurchase request = new RequestPurchase();
		Integer state = MarketBillingService.requestPurchase(productId);
		if(state == null) {
			ResponseHandler.responseCodeReceived(request, BillingConfig.ResponseCode.RESULT_USER_CANCELED);
		}
		else {
			// The response code is posted before the state change, and both go through the same
			// handler, so the observer receives them in that order.
			ResponseHandler.responseCodeReceived(request, BillingConfig.ResponseCode.RESULT_OK);
			// The purchase time is this device's clock at the moment the answer arrives.
			ResponseHandler.purchaseResponse(BillingConfig.PurchaseState.valueOf(state), productId,
					System.currentTimeMillis(), developerPayload);
		}
		return true;
	}

	/**
	 * Reports each item's transaction, then the response to the restore itself.
	 */
	public boolean restoreTransactions() {
		if(!isSupported()) {
			return false;
		}
		// Even an empty map ends with the restore response, so the observer always learns that the
		// restore finished.
		Map<String, Integer> transactions = MarketBillingService.restoreTransactions();
		for(Map.Entry<String, Integer> transaction : transactions.entrySet()) {
			ResponseHandler.purchaseResponse(BillingConfig.PurchaseState.valueOf(transaction.getValue()),
					transaction.getKey(), System.currentTimeMillis(), null);
		}
		ResponseHandler.responseCodeReceived(new RestoreTransactions(), BillingConfig.ResponseCode.RESULT_OK);
		return true;
	}

	public void unbind() {
		// Disables the service by dropping the context, and sends nothing to the store.
		mContext = null;
	}
}
