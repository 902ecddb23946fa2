/*
 * Stand-in for the Millennial Media ad SDK's MMAdView: an empty FrameLayout with the constructors,
 * listener and ad call that the app uses. There is no ad network here, so callForAd answers its
 * listener at once: MMAdFailed when the view has no ad unit id, MMAdReturned otherwise.
 */
package com.millennialmedia.android;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Hashtable;

public class MMAdView extends FrameLayout {

	public interface MMAdListener {
		public void MMAdReturned(MMAdView adView);
		public void MMAdFailed(MMAdView adView);
		public void MMAdClickedToNewBrowser(MMAdView adView);
		public void MMAdClickedToOverlay(MMAdView adView);
		public void MMAdOverlayLaunched(MMAdView adView);
		public void MMAdRequestIsCaching(MMAdView adView);
		public void MMAdCachingCompleted(MMAdView adView, boolean success);
	}

	private String apid;
	private MMAdListener listener;

	public MMAdView(Activity context, String apid, String adType, int refreshInterval,
			Hashtable<String, String> metaMap, boolean adaptiveRefresh) {
		super(context);
		this.apid = apid;
	}

	public MMAdView(Activity context, String apid, String adType, int refreshInterval,
			Hashtable<String, String> metaMap) {
		this(context, apid, adType, refreshInterval, metaMap, false);
	}

	public MMAdView(Activity context, String apid, String adType, int refreshInterval) {
		this(context, apid, adType, refreshInterval, null, false);
	}

	public MMAdView(Activity context, String apid, String adType, boolean testMode,
			Hashtable<String, String> metaMap) {
		this(context, apid, adType, 0, metaMap, false);
	}

	public MMAdView(Activity context) {
		this(context, null, null, 0, null, false);
	}

	/**
	 * This stub reads no ad attributes from attrs, unlike the SDK's view, so apid stays null and
	 * callForAd reports MMAdFailed to any listener.
	 */
	public MMAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(MMAdListener listener) {
		this.listener = listener;
	}

	public void callForAd() {
		if(listener == null) {
			return;
		}
		if(apid == null || apid.length() == 0) {
			listener.MMAdFailed(this);
		}
		else {
			listener.MMAdReturned(this);
		}
	}
}
