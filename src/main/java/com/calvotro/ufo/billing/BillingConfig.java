/*
 * Holds the enums for purchase states and store response codes.
 */
package com.calvotro.ufo.billing;

public class BillingConfig {

	/**
	 * The state of an item's transaction, in the order of the store's numbers for them.
	 */
	public enum PurchaseState {
		PURCHASED,
		CANCELED,
		REFUNDED;

		public static PurchaseState valueOf(int index) {
			// Maps the store's number by position: 0 is PURCHASED, 1 is CANCELED and 2 is
			// REFUNDED. Any other value throws ArrayIndexOutOfBoundsException.
			return values()[index];
		}
	}

	/**
	 * The store's answer to a request.
	 */
	public enum ResponseCode {
		RESULT_OK,
		RESULT_USER_CANCELED
	}
}
