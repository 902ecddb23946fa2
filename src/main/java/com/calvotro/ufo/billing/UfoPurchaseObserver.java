/*
 * Handles billing callbacks for the upgrade. Purchase state changes update Prefs and post messages
 * to the handler supplied by UpgradeActivity. A restore-transactions response marks purchases as
 * checked. Billing-supported and purchase-request responses are ignored.
 */
package com.calvotro.ufo.billing;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.calvotro.ufo.Prefs;
import com.calvotro.ufo.UpgradeActivity;

public class UfoPurchaseObserver extends PurchaseObserver {

	/**
	 * The same handler passed to the superclass; used here to post PURCHASE_SUCCESS to
	 * UpgradeActivity.
	 */
	private Handler handler;
	
    public UfoPurchaseObserver(Activity activity, Handler handler) {
        super(activity, handler);
        this.handler = handler;
    }

	@Override
	public void onBillingSupported(boolean supported) {
		return;
	}

	@Override
	public void onPurchaseStateChange(BillingConfig.PurchaseState purchaseState,
            String itemId, long purchaseTime, String developerPayload) {
        // Only PURCHASED, REFUNDED and CANCELED are handled; any other state has no effect.
        switch(purchaseState) {
            case PURCHASED:
                Prefs.getInstance().p(mActivity);
                handler.sendEmptyMessage(UpgradeActivity.PURCHASE_SUCCESS);
                break;
            // A refund also sends PURCHASE_SUCCESS, so the upgrade screen closes after the toast.
            case REFUNDED:
                Prefs.getInstance().r(mActivity);
            	Toast.makeText(mActivity, "Purchase Refunded", Toast.LENGTH_LONG).show();
                handler.sendEmptyMessage(UpgradeActivity.PURCHASE_SUCCESS);
            	break;
            // A cancel only shows a toast; the upgrade screen stays open.
            case CANCELED:
                Prefs.getInstance().r(mActivity);
            	Toast.makeText(mActivity, "Purchase Cancelled", Toast.LENGTH_LONG).show();
            	break;
        }
	}

	@Override
	public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			BillingConfig.ResponseCode responseCode) {
		return;
	}

	@Override
	public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			BillingConfig.ResponseCode responseCode) {
		Prefs prefs = Prefs.getInstance();
		
		// Set whatever responseCode reports, then saved through Prefs.
		prefs.setPurchaseChecked(true);
		prefs.save();
	}
}
