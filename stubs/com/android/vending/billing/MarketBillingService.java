/*
 * Stand-in for the app store's in-app billing service, which cannot be reached here. Billing is
 * supported and nothing is owned: a purchase request comes back canceled by the user and a restore
 * lists nothing. Only a test's own call to setPurchaseState or setBillingSupported changes that.
 */
package com.android.vending.billing;

import java.util.LinkedHashMap;
import java.util.Map;

public class MarketBillingService {
	public static final int PURCHASED = 0;
	public static final int CANCELED = 1;
	public static final int REFUNDED = 2;

	private static final Map<String, Integer> transactions = new LinkedHashMap<String, Integer>();
	private static boolean billingSupported = true;

	public static synchronized boolean isBillingSupported() {
		return billingSupported;
	}

	/**
	 * The state of the item's transaction, or null when the user did not pay for it.
	 */
	public static synchronized Integer requestPurchase(String itemId) {
		return transactions.get(itemId);
	}

	/**
	 * Each item's transaction state, by item id.
	 */
	public static synchronized Map<String, Integer> restoreTransactions() {
		return new LinkedHashMap<String, Integer>(transactions);
	}

	/**
	 * For tests: records the item's transaction state, or forgets it when state is null.
	 */
	public static synchronized void setPurchaseState(String itemId, Integer state) {
		if(state == null) {
			transactions.remove(itemId);
		}
		else {
			transactions.put(itemId, state);
		}
	}

	/**
	 * For tests.
	 */
	public static synchronized void setBillingSupported(boolean supported) {
		billingSupported = supported;
	}
}
