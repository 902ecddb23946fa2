/*
 * Stand-in for the Flurry analytics SDK (com.flurry.android.FlurryAgent): only the two calls that
 * the app makes. It counts the open sessions and logs each start and end; it sends nothing.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";
	private static int openSessions = 0;

	/**
	 * apiKey is ignored here; the Flurry SDK uses it to tell which app a session belongs to.
	 */
	public static synchronized void onStartSession(Context context, String apiKey) {
		openSessions++;
		Log.i(TAG, "Session started for " + context.getClass().getSimpleName() + " (" + openSessions + " open)");
	}

	public static synchronized void onEndSession(Context context) {
		if(openSessions > 0) {
			openSessions--;
		}
		Log.i(TAG, "Session ended for " + context.getClass().getSimpleName() + " (" + openSessions + " open)");
	}
}
