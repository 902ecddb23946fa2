/*
 * Shows a full-screen MMAdView interstitial and closes itself when the ad returns, when it fails,
 * when loading throws, or after five seconds, whichever comes first. KillTask runs on the Timer
 * thread, and every exit path cancels the timer so the task no longer fires. Back presses are
 * swallowed so the ad cannot be skipped. When Prefs is not locked, no ad is requested and only the
 * timer closes the screen.
 */
package com.calvotro.ufo.ad;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.calvotro.ufo.Config;
import com.calvotro.ufo.Prefs;
import com.calvotro.ufo.R;
import com.calvotro.ufo.UfoActivity;
import com.millennialmedia.android.MMAdView;

import java.util.Timer;
import java.util.TimerTask;

public class AdActivity extends UfoActivity implements MMAdView.MMAdListener {
    /**
     * One timer for the life of the activity; once cancelled it cannot schedule again.
     */
    private final Timer timer = new Timer();
		
    private MMAdView interAdView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // requestWindowFeature has to be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(R.layout.adview);

        // A 5000 ms cap on the whole screen, whatever happens to the ad.
        timer.schedule(new KillTask(), 5000);

		showInterstitial();
    }

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		try {
			// Any exception while restoring saved state is printed and dropped, so the activity
			// still opens.
			super.onRestoreInstanceState(savedInstanceState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class KillTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer thread, not the UI thread. Cancelling ends that thread after this
			// task.
			timer.cancel();
			finish();
		}    	
	}

	
	public void MMAdCachingCompleted(MMAdView adView, boolean success) {
		;
	}

	public void MMAdClickedToNewBrowser(MMAdView adView) {
		;
	}

	public void MMAdClickedToOverlay(MMAdView adView) {
		
	}

	/**
	 * A failed ad ends the screen at once instead of waiting for KillTask.
	 */
	public void MMAdFailed(MMAdView adView) {
		timer.cancel();
		Log.e("AdActivity", "Ad load failed");
		finish();
	}

	public void MMAdOverlayLaunched(MMAdView adView) {
		;
	}

	public void MMAdRequestIsCaching(MMAdView adView) {
		;
	}

	/**
	 * A returned ad ends the screen and cancels the pending KillTask.
	 */
	public void MMAdReturned(MMAdView adView) {
		timer.cancel();
		finish();
	}
    
	public void showInterstitial() {
		Prefs prefs = Prefs.getInstance();
		
		if (prefs.isLocked()) {
			try {
				// The view is built once and reused on later calls; its listener is this activity,
				// so MMAdFailed and MMAdReturned can close it.
				if (interAdView == null) {
					interAdView = new MMAdView(this, Config.getInstance().getProperty(Config.MILLENNIAL_INTERSTITIAL_ID),
							"MMFullScreenAdTransition", true, null);
					interAdView.setId(1897808289);
					interAdView.setListener(this);
				}
				interAdView.callForAd();
			} catch (Exception e) {
				e.printStackTrace();
				timer.cancel();
                finish();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed; all other keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			/* Ignore the back press from the user */
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
