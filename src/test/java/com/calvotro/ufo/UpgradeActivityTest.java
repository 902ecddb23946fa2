/*
 * Robolectric tests for how UpgradeActivity answers each store result: a buy that unlocks, a
 * refund, a cancel, a failed request, unsupported billing, and the AdActivity interstitial shown
 * when the screen is left while locked. setUp calls init on the Prefs singleton and sets the
 * static billing stub to supported with no record, and each test expects the item to start locked.
 * click() idles the main looper, so posted work such as toasts, dialogs and finish() has run
 * before the asserts.
 */
package com.calvotro.ufo;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;

import com.android.vending.billing.MarketBillingService;
import com.calvotro.ufo.ad.AdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {
	private static final String ITEM = "ufocam_upgrade";

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		Prefs.getInstance().init(context);
		MarketBillingService.setBillingSupported(true);
		MarketBillingService.setPurchaseState(ITEM, null);
	}

	private UpgradeActivity start() {
		// Tests may build several screens in a row, and they all share the Prefs singleton and the
		// billing state.
		return Robolectric.buildActivity(UpgradeActivity.class).setup().get();
	}

	private static void click(UpgradeActivity activity, int id) {
		((Button) activity.findViewById(id)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertOpenedTheInterstitial(UpgradeActivity activity) {
		assertEquals(AdActivity.class.getName(), Screens.started(activity).getComponent().getClassName());
		// isFinishing shows that the upgrade screen closed itself after starting the ad screen.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void buyUnlocksOnlyWhenTheStoreSaysPurchased() {
		UpgradeActivity activity = start();
		click(activity, R.id.btn_buy);
		// With no record the stub's requestPurchase gives null, and the test expects the item to
		// stay locked and the screen to stay open.
		assertTrue(Prefs.getInstance().isLocked());
		assertFalse(activity.isFinishing());

		MarketBillingService.setPurchaseState(ITEM, MarketBillingService.PURCHASED);
		click(activity, R.id.btn_buy);
		assertFalse(Prefs.getInstance().isLocked());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void refundLocksAndClosesWhileCancelLocksAndStays() {
		// p is called on a screen before each case. A REFUNDED answer is then expected to lock the
		// item and close the screen with a toast, and a CANCELED answer to lock it and keep the
		// screen open.
		Prefs.getInstance().p(start());
		MarketBillingService.setPurchaseState(ITEM, MarketBillingService.REFUNDED);
		UpgradeActivity refunded = start();
		click(refunded, R.id.btn_buy);
		assertTrue(Prefs.getInstance().isLocked());
		assertEquals("Purchase Refunded", ShadowToast.getTextOfLatestToast());
		assertTrue(refunded.isFinishing());

		Prefs.getInstance().p(refunded);
		MarketBillingService.setPurchaseState(ITEM, MarketBillingService.CANCELED);
		UpgradeActivity canceled = start();
		click(canceled, R.id.btn_buy);
		assertTrue(Prefs.getInstance().isLocked());
		assertEquals("Purchase Cancelled", ShadowToast.getTextOfLatestToast());
		assertFalse(canceled.isFinishing());
	}

	@Test
	public void failedRequestShowsTheErrorDialog() {
		MarketBillingService.setBillingSupported(false);
		// With billing off, pressing buy is expected to end in a dialog titled Error.
		click(start(), R.id.btn_buy);

		assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void unsupportedBillingDialogOkShowsTheInterstitial() {
		MarketBillingService.setBillingSupported(false);
		UpgradeActivity activity = start();
		// The unsupported-billing dialog appears during setup, before any click, and its OK button
		// leads to the interstitial.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Billing not supported", shadowOf(dialog).getTitle());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertOpenedTheInterstitial(activity);
	}

	@Test
	public void cancelAndBackShowTheInterstitialWhileLocked() {
		UpgradeActivity cancelled = start();
		click(cancelled, R.id.btn_cancel);
		assertOpenedTheInterstitial(cancelled);

		UpgradeActivity back = start();
		// onBackPressed is called directly, so this checks the activity's handler and not key
		// dispatch.
		back.onBackPressed();
		assertOpenedTheInterstitial(back);
	}

	@Test
	public void adScreenAsksForTheInterstitialWhileLocked() {
		// Prefs is still locked from setUp, and the test expects AdActivity to close itself during
		// setup.
		assertTrue(Robolectric.buildActivity(AdActivity.class).setup().get().isFinishing());
	}

	@Test
	public void adScreenIgnoresBackAndClosesAfterFiveSeconds() throws Exception {
		// After p on an upgrade screen, AdActivity is expected to stay open, and the back key must
		// not close it.
		Prefs.getInstance().p(start());
		AdActivity activity = Robolectric.buildActivity(AdActivity.class).setup().get();

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
		// These are real sleeps, not looper idling. The screen must still be open at 4 seconds and
		// closed within about 3 more, polled every 100 ms, so it must close between 4 and 7
		// seconds after setup, and the test takes at least 4 seconds.
		Thread.sleep(4000);
		assertFalse(activity.isFinishing());
		for(int waited = 0; waited < 3000 && !activity.isFinishing(); waited += 100) {
			Thread.sleep(100);
		}
		assertTrue(activity.isFinishing());
	}
}
