/*
 * Checks the upgrade lock against stored settings: locked before init, locked for another device's
 * hash, unlocked after p and saved at once, and locked again after r.
 */
package com.calvotro.ufo;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

	@Test
	public void lockHoldsUntilThisDeviceBuysAndComesBackOnRefund() {
		// A real activity is used because p and r take one, and separate Prefs instances keep the
		// shared singleton out of the test.
		Activity activity = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
		Prefs prefs = new Prefs();
		assertTrue("before init", prefs.isLocked());

		activity.getSharedPreferences(Preferences.PREFS_NAME, Context.MODE_PRIVATE).edit()
			.putString("upgrade", CryptoUtils.md5Hash("another-device")).commit();
		prefs.init(activity);
		assertTrue("a settings file copied from another device", prefs.isLocked());

		prefs.p(activity);
		assertFalse(prefs.isLocked());
		Prefs reloaded = new Prefs();
		reloaded.init(activity);
		assertFalse("saved at once", reloaded.isLocked());

		prefs.r(activity);
		reloaded.init(activity);
		assertTrue(reloaded.isLocked());
	}
}
