/*
 * Robolectric tests for SelectorActivity: choosing an image, a locked image leading to
 * UpgradeActivity, and the purchase restore done at start. Each test builds the screen with
 * start(), clicks a list item with choose() and checks the Intent that followed. The static
 * billing record and the Prefs singleton carry over between the activities one test starts.
 */
package com.calvotro.ufo;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.android.vending.billing.MarketBillingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectorActivityTest {
	private static final String ITEM = "ufocam_upgrade";

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// The billing stub keeps its record statically, so a PURCHASED state left by an earlier
		// test would leak in without this reset.
		MarketBillingService.setPurchaseState(ITEM, null);
	}

	private ActivityController<SelectorActivity> start() {
		ActivityController<SelectorActivity> controller = Robolectric.buildActivity(SelectorActivity.class).setup();
		// Runs the tasks posted to the main looper during setup before a test looks at the screen.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/**
	 * A ScrollView holds one child, so the items are that child's children, counted from position
	 * 0.
	 */
	private static Intent choose(SelectorActivity activity, int position) {
		((ViewGroup) Screens.find(activity, ScrollView.class).getChildAt(0)).getChildAt(position).performClick();
		return Screens.started(activity);
	}

	@Test
	public void choosingAnImageOpensTheCameraWithIt() {
		Intent camera = choose(start().get(), 0);

		assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
		assertEquals(R.drawable.ufo1, camera.getIntExtra("img", 0));
	}

	@Test
	public void lockedImageOpensTheUpgradeScreenUntilBought() {
		ActivityController<SelectorActivity> controller = start();
		assertEquals(UpgradeActivity.class.getName(), choose(controller.get(), 3).getComponent().getClassName());

		// Item 3 led to UpgradeActivity; after p on the activity and a pause and resume, the test
		// expects the same item to open the camera with ufo4.
		Prefs.getInstance().p(controller.get());
		controller.pause().resume();
		assertEquals(R.drawable.ufo4, choose(controller.get(), 3).getIntExtra("img", 0));
	}

	@Test
	public void restoreSetsTheCheckedFlagOnce() {
		MarketBillingService.setPurchaseState(ITEM, MarketBillingService.PURCHASED);
		start();
		assertTrue(context.getSharedPreferences(Preferences.PREFS_NAME, 0).getBoolean("purchaseChecked", false));
		assertFalse(Prefs.getInstance().isLocked());

		// The second start sees a REFUNDED record, yet the lock stays off: once purchaseChecked is
		// set, the restore is not done again.
		MarketBillingService.setPurchaseState(ITEM, MarketBillingService.REFUNDED);
		start();
		assertFalse("no second restore", Prefs.getInstance().isLocked());
	}
}
