/*
 * Defines the four callbacks a screen implements to hear from the store, and carries the Handler
 * that ResponseHandler uses to run them.
 */
package com.calvotro.ufo.billing;

import android.app.Activity;
import android.os.Handler;

/**
 * Gets the store's answers, each on the UI thread through the given handler.
 */
public abstract class PurchaseObserver {
	protected final Activity mActivity;
	private final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(BillingConfig.PurchaseState purchaseState,
			String itemId, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			BillingConfig.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			BillingConfig.ResponseCode responseCode);

	/**
	 * Package-private, so only the billing code posts here. The callbacks run on the thread of the
	 * handler's looper.
	 */
	void post(Runnable runnable) {
		mHandler.post(runnable);
	}
}
