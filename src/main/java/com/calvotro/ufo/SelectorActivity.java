/*
 * Builds the launcher screen in code, with one SelectorView per overlay image stacked in a
 * scrolling column, and each click chooses between the camera and the upgrade screen. onCreate
 * also loads the shared singletons that later screens read. While no purchase check has been
 * recorded, it asks the store which items the user owns. onResume refreshes the lock shown on the
 * upgrade card.
 */
package com.calvotro.ufo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.calvotro.ufo.billing.BillingService;
import com.calvotro.ufo.billing.ResponseHandler;
import com.calvotro.ufo.billing.UfoPurchaseObserver;
import com.socialize.Socialize;
import com.socialize.UFOEntityLoader;

/**
 * The launcher: a scrolling column of the overlay images. A free image opens the camera with it;
 * the upgrade pack's image opens the upgrade screen while the app is locked.
 */
public class SelectorActivity extends UfoActivity {
	private static final int[] IMAGES = { R.drawable.ufo1, R.drawable.ufo2, R.drawable.ufo3, R.drawable.ufo4 };
	/**
	 * Must be one of IMAGES, otherwise upgradeView stays null and onResume throws.
	 */
	private static final int UPGRADE_IMAGE = R.drawable.ufo4;

	private SelectorView upgradeView;
	private BillingService billingService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These settings must be loaded before onResume and the click handler call isLocked on
		// them.
		Prefs.getInstance().init(this);
		Config.getInstance().init(this);
		// SelectorView's constructor reads the bold font, so the typefaces are loaded first.
		Typefaces.getInstance().init(this);

		Socialize.getSocialize().setEntityLoader(new UFOEntityLoader());

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Bitmap card = ImageUtils.loadBitmap(this, R.drawable.selector_card);
		Bitmap locked = ImageUtils.loadBitmap(this, R.drawable.locked);

		LinearLayout column = new LinearLayout(this);
		column.setOrientation(LinearLayout.VERTICAL);

		for(final int imageId : IMAGES) {
			SelectorView view = new SelectorView(this, card, ImageUtils.loadBitmap(this, imageId), locked, dm);
			// Each card fills the width and is 250 density-independent pixels tall, converted to
			// pixels with the screen density.
			view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DisplayUtils.getDIP(250, dm.density)));
			// Every card starts unlocked, and onResume sets the real state of the upgrade card
			// before the screen is seen.
			view.setLocked(false);
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The lock is checked at click time, so a purchase recorded after the screen
					// was built takes effect at once.
					if(imageId == UPGRADE_IMAGE && Prefs.getInstance().isLocked()) {
						startActivity(new Intent(SelectorActivity.this, UpgradeActivity.class));
					}
					else {
						Intent intent = new Intent(SelectorActivity.this, CameraActivity.class);
						intent.putExtra("img", imageId);
						startActivity(intent);
					}
				}
			});
			column.addView(view);

			if(imageId == UPGRADE_IMAGE) {
				upgradeView = view;
			}
		}

		SelectorBackground background = new SelectorBackground(this);
		background.init();

		ScrollView scroll = new ScrollView(this);
		scroll.setBackgroundDrawable(background);
		scroll.addView(column);
		setContentView(scroll);

		// The purchase is looked up once; the observer's restore response marks it checked.
		if(!Prefs.getInstance().isPurchaseChecked()) {
			billingService = new BillingService();
			billingService.setContext(this);
			// The observer is registered before the restore starts because ResponseHandler drops
			// answers while none is registered. new Handler() binds to the looper of the current
			// thread, which is the main thread here since onCreate runs there.
			ResponseHandler.register(new UfoPurchaseObserver(this, new Handler()));
			billingService.restoreTransactions();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The upgrade may have been bought or refunded while another screen was showing.
		upgradeView.setLocked(Prefs.getInstance().isLocked());
		upgradeView.invalidate();
	}

	@Override
	protected void onDestroy() {
		// billingService is null when onCreate started no purchase check.
		if(billingService != null) {
			billingService.unbind();
		}
		super.onDestroy();
	}
}
