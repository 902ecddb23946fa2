/*
 * Finds a device identifier once per process and caches it in static fields. It uses the telephony
 * device ID when READ_PHONE_STATE is granted, and otherwise, or if that ID is empty, the secure
 * Android ID.
 */
package com.calvotro.ufo;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;

public class DeviceUtils {
	
	private static boolean deviceIdObtained = false;
	private static String deviceId;
	
	public static String getUDID(Context context) {

		if(!deviceIdObtained) {
			if(hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
			    final TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			    deviceId = tManager.getDeviceId();
			}
							
			if(StringUtils.isEmpty(deviceId)) {
				deviceId = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
			}
			
			if(StringUtils.isEmpty(deviceId)) {
				System.err.println("Unable to determine device ID");
			}
			
			// Marked done even when both sources failed, so later calls return the same null or
			// empty value without trying again.
			deviceIdObtained = true;
		}
		
		return deviceId;
	}
	
	public static boolean hasPermission(Context context, String permission) {
		return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}
}
