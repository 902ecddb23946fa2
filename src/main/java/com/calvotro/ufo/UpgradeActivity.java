/*
 * Shows the upgrade purchase screen, connecting a billing service to the buy button and
 * registering a purchase observer whose results come back through mHandler. A successful purchase
 * message closes the screen. Cancel, back, and the dialog shown when billing is unsupported all go
 * through showInterstitial. That method opens AdActivity and closes this screen only while Prefs
 * reports locked. The observer is registered in both onCreate and onStart, and the billing service
 * is unbound in onDestroy.
 */
package com.calvotro.ufo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.calvotro.ufo.ad.AdActivity;
import com.calvotro.ufo.billing.BillingService;
import com.calvotro.ufo.billing.ResponseHandler;
import com.calvotro.ufo.billing.UfoPurchaseObserver;
import com.flurry.android.FlurryAgent;

public class UpgradeActivity extends UfoActivity {
	
	/**
	 * Message codes sent to mHandler by UfoPurchaseObserver; only PURCHASE_SUCCESS is acted on
	 * here, and any other code goes to the default Handler behaviour.
	 */
	public static final int PURCHASE_SUCCESS = 20001;
	public static final int PURCHASE_FAIL = 20002;
	
    private final Handler mHandler = new Handler() {

        /**
         * Closes the upgrade screen once the purchase has gone through.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            	case PURCHASE_SUCCESS:
            		finish();
            		break;
            	default:
            		super.handleMessage(msg);
            }
        }        
    };
    
    private UfoPurchaseObserver purchaseObserver;
    private BillingService mBillingService;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.buynow);

		Config.getInstance().init(this);
		
		final Button cancel = findViewById(R.id.btn_cancel);
		final Button buy = findViewById(R.id.btn_buy);
				
		// The observer gets mHandler so that purchase results can close this activity.
		purchaseObserver = new UfoPurchaseObserver(this, mHandler);
        mBillingService = new BillingService();
        mBillingService.setContext(this);
		
        ResponseHandler.register(purchaseObserver);
        
        // When billing is unsupported, the dialog's button leads to showInterstitial; the buy
        // button is still wired below either way.
        if (!mBillingService.checkBillingSupported()) {
        	DialogUtils.makeDialog(this, "Billing not supported", 
        			"In app billing is not supported in your area.\n\nSorry :(", 
        			new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
	        				showInterstitial();
						}
					}, null);
        }
        
        cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showInterstitial();
			}
		});
		
		buy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The result code is set before the request is sent, so the caller receives it
				// whether or not the purchase later completes.
				setResult(1001);
				
                // A false return means the request was not sent; the user is asked to retry and
                // stays on this screen.
                boolean requestSuccess = mBillingService.requestPurchase("ufocam_upgrade", null);
                if (!requestSuccess) {
                    DialogUtils.makeErrorDialog(UpgradeActivity.this, "Request failed.  Please try again.");
                }
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		
        // Registers again each time the activity becomes visible, in addition to the registration
        // in onCreate.
        ResponseHandler.register(purchaseObserver);
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onDestroy() {
        mBillingService.unbind();
		super.onDestroy();
	}
	
	/**
	 * Does nothing when the app is not locked, so the user stays on this screen.
	 */
	public void showInterstitial() {
		Prefs prefs = Prefs.getInstance();
		
		if (prefs.isLocked()) {
			startActivity(new Intent(this, AdActivity.class));
			finish();
		} 
	}
	
	@Override
	public void onBackPressed() {
		Prefs prefs = Prefs.getInstance();
		
		// While locked, back shows the ad instead of leaving; when unlocked, back behaves
		// normally.
		if (prefs.isLocked()) {
			showInterstitial();
		} else {
			super.onBackPressed();
		}
	}
}
