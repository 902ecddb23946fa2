/*
 * Caches the app's settings in the fields of one shared instance. init loads them from storage and
 * hashes this device's id, the getters and setters work only on the fields, and save writes them
 * all back together. init has to run before save or the lock-changing methods can store anything.
 */
package com.calvotro.ufo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in the shared preferences named Preferences.PREFS_NAME. The upgrade is
 * recorded as the MD5 of this device's id, so a settings file copied to another device unlocks
 * nothing there.
 */
public class Prefs {
	private static final String HI_RES = "hiRes";
	private static final String AUTO_ROTATE = "autoRotate";
	private static final String PURCHASE_CHECKED = "purchaseChecked";
	private static final String UPGRADE = "upgrade";

	/**
	 * Created eagerly and shared by the screens, although other instances can still be built, as
	 * the tests do.
	 */
	private static final Prefs instance = new Prefs();

	private SharedPreferences prefs;
	private String deviceHash;
	private boolean hiRes;
	private boolean autoRotate;
	private boolean purchaseChecked;
	private String upgrade;

	public static Prefs getInstance() {
		return instance;
	}

	public void init(Context context) {
		prefs = context.getSharedPreferences(Preferences.PREFS_NAME, Context.MODE_PRIVATE);
		deviceHash = CryptoUtils.md5Hash(DeviceUtils.getUDID(context));
		hiRes = prefs.getBoolean(HI_RES, false);
		autoRotate = prefs.getBoolean(AUTO_ROTATE, false);
		purchaseChecked = prefs.getBoolean(PURCHASE_CHECKED, false);
		// Null when nothing has been recorded, which includes after r has run.
		upgrade = prefs.getString(UPGRADE, null);
	}

	/**
	 * Calling this before init throws a NullPointerException, because prefs is still null. commit
	 * writes synchronously, so a fresh instance that runs init right afterwards reads the new
	 * values.
	 */
	public void save() {
		prefs.edit()
			.putBoolean(HI_RES, hiRes)
			.putBoolean(AUTO_ROTATE, autoRotate)
			.putBoolean(PURCHASE_CHECKED, purchaseChecked)
			.putString(UPGRADE, upgrade)
			.commit();
	}

	/**
	 * True until the upgrade is recorded for this device, and always before init.
	 */
	public boolean isLocked() {
		// For example, a stored hash of another device's id differs from deviceHash, so the app
		// stays locked.
		return upgrade == null || !upgrade.equals(deviceHash);
	}

	/**
	 * Records the upgrade for this device and saves, loading the settings first if init has not
	 * run.
	 */
	public void p(Activity activity) {
		if(prefs == null) {
			init(activity);
		}
		upgrade = deviceHash;
		save();
	}

	/**
	 * Takes the upgrade away again and saves.
	 */
	public void r(Activity activity) {
		if(prefs == null) {
			init(activity);
		}
		upgrade = null;
		save();
	}

	public boolean isHiRes() {
		return hiRes;
	}

	public void setHiRes(boolean hiRes) {
		// Like the other setters, this changes only the field, and storage sees the new value at
		// the next save.
		this.hiRes = hiRes;
	}

	public boolean isAutoRotate() {
		return autoRotate;
	}

	public void setAutoRotate(boolean autoRotate) {
		this.autoRotate = autoRotate;
	}

	public boolean isPurchaseChecked() {
		return purchaseChecked;
	}

	public void setPurchaseChecked(boolean purchaseChecked) {
		this.purchaseChecked = purchaseChecked;
	}
}
