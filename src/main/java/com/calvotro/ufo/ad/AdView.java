/*
 * Subclasses MMAdView, passing every constructor straight to the superclass and overriding only
 * state restoration. The override drops any exception thrown while restoring saved state. This
 * leaves the view as it was, so a bad saved state does not crash the screen that hosts it.
 */
package com.calvotro.ufo.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

public class AdView extends MMAdView {
	public AdView(Activity context, String apid, String adType,
			int refreshInterval, Hashtable<String, String> metaMap,
			boolean adaptiveRefresh) {
		super(context, apid, adType, refreshInterval, metaMap, adaptiveRefresh);
	}

	public AdView(Activity context, String apid, String adType,
			int refreshInterval, Hashtable<String, String> metaMap) {
		super(context, apid, adType, refreshInterval, metaMap);
	}

	public AdView(Activity context, String apid, String adType,
			int refreshInterval) {
		super(context, apid, adType, refreshInterval);
	}

	public AdView(Activity context) {
		super(context);
	}

	/**
	 * The (Context, AttributeSet) form is the constructor Android uses when inflating the view
	 * from layout XML.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		try {
			super.onRestoreInstanceState(state);		
		} catch (Exception ignore) {
		}
	}
}
