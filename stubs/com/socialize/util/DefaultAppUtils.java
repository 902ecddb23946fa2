/*
 * Stand-in for the Socialize social-sharing SDK under com.socialize (a sign-in and posting
 * service that cannot be reached here): opening the app itself.
 */
package com.socialize.util;

import android.app.Activity;
import android.content.Intent;

public class DefaultAppUtils {

	public static void launchMainApp(Activity context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if(intent != null) {
			context.startActivity(intent);
		}
	}
}
