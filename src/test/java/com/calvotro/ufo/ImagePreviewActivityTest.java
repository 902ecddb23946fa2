/*
 * Opens the image preview screen on a small JPEG written to the media store in setUp. It checks
 * the image, the interstitial ad shown while locked, sharing by email, and posting to Facebook,
 * both when the post succeeds and when the photo can no longer be read.
 */
package com.calvotro.ufo;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import com.calvotro.ufo.ad.AdActivity;
import com.polites.android.GestureImageView;
import com.socialize.Socialize;
import com.socialize.auth.AuthProviderType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePreviewActivityTest {

	private Context context;
	private Uri photo;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		Prefs.getInstance().init(context);
		// An empty row in the external images table, whose Uri is what the screen receives under
		// image.uri.
		photo = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		try(OutputStream out = context.getContentResolver().openOutputStream(photo)) {
			// A blank 64 by 48 JPEG at quality 90 gives the screen something to decode.
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	private ImagePreviewActivity start(Uri uri) {
		Intent intent = new Intent(context, ImagePreviewActivity.class).putExtra("image.uri", uri.toString());
		return Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
	}

	@Test
	public void showsTheImageAndTheInterstitialWhileLocked() {
		ImagePreviewActivity activity = start(photo);

		assertNotNull(Screens.find(activity, GestureImageView.class).getDrawable());
		// With no upgrade recorded, the first screen started is the ad.
		assertEquals(AdActivity.class.getName(), Screens.started(activity).getComponent().getClassName());
	}

	@Test
	public void emailSendsTheImageUri() {
		ImagePreviewActivity activity = start(photo);
		// Consumes the ad's intent, so the next call returns the one started by the email item.
		Screens.started(activity);
		Screens.clickMenuItem(activity, 1);

		Intent send = Screens.started(activity);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(photo, send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	private AlertDialog shareToFacebook(boolean photoDeleted) {
		ImagePreviewActivity activity = start(photo);
		if(photoDeleted) {
			// Deleting the row leaves the Uri pointing at nothing, so the screen cannot read the
			// photo when sharing.
			context.getContentResolver().delete(photo, null, null);
		}
		Screens.clickMenuItem(activity, 0);
		AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
		// The message dialog's text field is found inside its window's view tree.
		Screens.find(message.getWindow().getDecorView(), EditText.class).setText("Look!");
		message.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The latest dialog after idling is the outcome: either the success dialog or the error
		// dialog from DialogUtils.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void facebookSignsInPostsAndReportsSuccess() {
		AlertDialog result = shareToFacebook(false);

		assertTrue(Socialize.getSocialize().isAuthenticated(AuthProviderType.FACEBOOK));
		assertEquals("Shared!", shadowOf(result).getTitle());
		assertTrue(result.isShowing());
	}

	@Test
	public void facebookPostOfAnUnreadablePhotoShowsTheError() {
		AlertDialog result = shareToFacebook(true);

		assertEquals("Error", shadowOf(result).getTitle());
		assertTrue(result.isShowing());
	}
}
