/*
 * Drives the camera screen under Robolectric with native graphics, using TestCamera as the device
 * camera; TestCamera hands over a prepared JPEG or fails on demand. Each test starts
 * CameraActivity through its whole lifecycle, then checks the camera settings, touch and sensor
 * handling of the overlay, saved settings, the composed photo read back from the gallery, and the
 * ways capture can fail.
 */
package com.calvotro.ufo;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Config annotation installs TestCamera in place of Robolectric's own camera shadow for every
 * test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraActivityTest.TestCamera.class)
public class CameraActivityTest {

	/**
	 * The device's camera: it hands over the test's JPEG, and fails when there is none. While
	 * busy, another app holds it and it does not open.
	 */
	@Implements(Camera.class)
	public static class TestCamera extends ShadowCamera {
		static byte[] jpeg;
		static boolean busy;

		@Implementation
		protected static Camera open() {
			if(busy) {
				throw new RuntimeException("Camera busy");
			}
			return ShadowCamera.open();
		}

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback callback) {
			if(jpeg == null) {
				throw new RuntimeException("No picture");
			}
			// Only the JPEG callback is called, synchronously and with a null camera, while the
			// shutter and raw callbacks are ignored.
			callback.onPictureTaken(jpeg, null);
		}
	}

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		Prefs.getInstance().init(context);
		// AsyncTask background work runs inline on the calling thread, and results still come back
		// through the main looper, which the tests idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		// Both fields are static, so they are cleared here or one test's photo or busy camera
		// would reach the next test.
		TestCamera.jpeg = null;
		TestCamera.busy = false;
	}

	/**
	 * A gallery that takes no picture, as when the storage is unmounted.
	 */
	public static class RefusingGallery extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
		public String getType(Uri uri) { return null; }
		/**
		 * Every method is a no-op, and the null Uri from insert is the refusal.
		 */
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private SensorManager sensors() {
		return (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	/**
	 * An orientation reading: values[1] is the pitch and values[2] the roll.
	 */
	private SensorEvent orientation(float pitch, float roll) {
		return SensorEventBuilder.newBuilder().setSensor(sensors().getDefaultSensor(Sensor.TYPE_ORIENTATION))
				.setValues(new float[] { 0, pitch, roll }).build();
	}

	private CameraActivity start() {
		// setup runs the screen through create, start, resume and visible, so it is fully shown
		// when it comes back. The intent carries no img extra.
		return Robolectric.buildActivity(CameraActivity.class, new Intent(context, CameraActivity.class)).setup().get();
	}

	/**
	 * Turns x,y pairs into one pointer each, with ids counting from 0. The down time is now and
	 * the event time is the given number of milliseconds later, so the gaps in a sequence come
	 * from the time arguments.
	 */
	private static MotionEvent touch(int action, long time, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for(int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// The remaining arguments give no meta or button state, a precision of 1, and zero for
		// device, edge flags, source and flags.
		return MotionEvent.obtain(now, now + time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void cameraScreenShowsPreviewOverlayAndOptions() {
		CameraActivity activity = start();

		Camera.Parameters parameters = CameraHolder.camera.getParameters();
		// With hiRes off, the screen is expected to pick an 800-wide picture and a 320-wide
		// preview.
		assertEquals(800, parameters.getPictureSize().width);
		assertEquals(320, parameters.getPreviewSize().width);
		assertFalse(shadowOf(CameraHolder.camera).isPreviewing());
		CameraPreview preview = Screens.find(activity, CameraPreview.class);
		// The callback is called directly, as the system would call it once the surface exists.
		preview.surfaceCreated(preview.getHolder());
		assertTrue("the preview starts once the surface exists", shadowOf(CameraHolder.camera).isPreviewing());
		UfoView ufo = Screens.find(activity, UfoView.class);
		assertEquals(120f, ufo.getImageX(), 0.01f);
		assertEquals(160f, ufo.getImageY(), 0.01f);

		Screens.find(activity, Toolbar.class).getChildAt(0).performClick();
		assertTrue(Screens.menu().isShowing());
	}

	@Test
	public void overlayIsDraggedPinchedTwistedAndResetByDoubleTap() {
		CameraActivity activity = start();
		CameraPreview preview = Screens.find(activity, CameraPreview.class);
		UfoView ufo = Screens.find(activity, UfoView.class);

		// Drag: moving one finger from (100,100) to (70,80) is a shift of -30,-20, which takes the
		// overlay from (120,160) to (90,140).
		preview.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 100, 100));
		preview.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 70, 80));
		assertEquals(90f, ufo.getImageX(), 0.01f);
		assertEquals(140f, ufo.getImageY(), 0.01f);
		// A move to x -500 is expected to pin the overlay's x at 0.
		preview.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 20, -500, 80));
		assertEquals("kept inside the preview", 0f, ufo.getImageX(), 0.01f);

		// The event goes straight from one pointer to two without a pointer-down action. The
		// finger spacing is 100 here and 150 at the next move, so the expected scale is 150 / 100
		// = 1.5.
		preview.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 30, 100, 100, 200, 100));
		preview.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 100, 100, 250, 100));
		assertEquals(1.5f, ufo.getScale(), 0.01f);
		// The line between the fingers turns from horizontal to vertical, a 90-degree turn, and
		// the assertion expects 75.
		preview.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100, 100, 100, 250));
		assertEquals("90 degrees slowed by 100/240 spacing", 75f, ufo.getImageRotation(), 0.5f);
		preview.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 60, 100, 100));

		// Double tap: a down at 100 ms, an up at 150 and a second down at 250 (100 ms after the
		// up) are expected to reset position, scale and rotation to their starting values.
		preview.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 50, 50));
		preview.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 150, 50, 50));
		preview.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 250, 50, 50));
		assertEquals(120f, ufo.getImageX(), 0.01f);
		assertEquals(160f, ufo.getImageY(), 0.01f);
		assertEquals(1f, ufo.getScale(), 0.01f);
		assertEquals(0f, ufo.getImageRotation(), 0.01f);
	}

	@Test
	public void autoRotateIsSavedAndTurnsOverlayWithTheSensor() {
		CameraActivity activity = start();
		// Menu item 1 turns auto-rotate on, which is expected to be saved straight to the
		// preferences under autoRotate.
		Screens.clickMenuItem(activity, 1);

		assertTrue(context.getSharedPreferences(Preferences.PREFS_NAME, 0).getBoolean("autoRotate", false));
		// With pitch 30 and roll 20, the expected rotation is 160, which is 180 minus the roll.
		shadowOf(sensors()).sendSensorEventToListeners(orientation(30, 20));
		assertEquals(160f, Screens.find(activity, UfoView.class).getImageRotation(), 0.01f);
	}

	@Test
	public void pitchBandSnapsRollAboveItMirrorsAndBelowItKeeps() {
		CameraActivity activity = start();
		UfoView ufo = Screens.find(activity, UfoView.class);
		// Each row holds pitch, roll and expected rotation. At pitch 0, 7 and -7 the rotation
		// snaps to 90 for a positive roll and -90 otherwise, roll 0 included. Pitch 8 mirrors to
		// 180 - 20 = 160. Pitch -8 and -40 keep the roll as it is, giving 20 and -70.
		float[][] pitchRollRotation = { { 0, 30, 90 }, { 7, -30, -90 }, { -7, 0, -90 }, { 8, 20, 160 }, { -8, 20, 20 }, { -40, -70, -70 } };

		activity.onSensorChanged(orientation(0, 30));
		assertEquals("no turn while auto-rotate is off", 0f, ufo.getImageRotation(), 0.01f);
		ufo.setAutoRotate(true);
		for(float[] row : pitchRollRotation) {
			activity.onSensorChanged(orientation(row[0], row[1]));
			assertEquals("pitch " + row[0] + ", roll " + row[1], row[2], ufo.getImageRotation(), 0.01f);
		}
	}

	@Test
	public void hiResAsksForTheUpgradeWhileLockedAndTogglesWhenUnlocked() {
		CameraActivity activity = start();
		// Menu item 0 is hiRes. While the app is locked, it shows a dialog whose OK button opens
		// the upgrade screen and leaves hiRes off.
		Screens.clickMenuItem(activity, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(UpgradeActivity.class.getName(), Screens.started(activity).getComponent().getClassName());
		assertFalse(Prefs.getInstance().isHiRes());

		Camera before = CameraHolder.camera;
		Camera.Parameters parameters = before.getParameters();
		// The camera is given four picture sizes. After unlocking and turning hiRes on, the
		// reopened camera is expected to use the largest one, which is 2048 wide.
		parameters.set("picture-size-values", "320x240,640x480,800x600,2048x1536");
		before.setParameters(parameters);
		// p unlocks the app before the second click, so that click toggles hiRes instead of asking
		// for the upgrade.
		Prefs.getInstance().p(activity);
		Screens.clickMenuItem(activity, 0);

		assertTrue(context.getSharedPreferences(Preferences.PREFS_NAME, 0).getBoolean("hiRes", false));
		// Turning hiRes on is expected to release the camera and open a new one.
		assertNotSame(before, CameraHolder.camera);
		assertEquals(2048, CameraHolder.camera.getParameters().getPictureSize().width);
	}

	private static byte[] whitePhoto() {
		// A plain white 640 by 480 JPEG at quality 100, so any pixel clearly off white is overlay.
		Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.WHITE);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}

	private Bitmap capture(CameraActivity activity) throws Exception {
		TestCamera.jpeg = whitePhoto();
		Screens.find(activity, ImageButton.class).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Intent preview = Screens.started(activity);
		assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
		// The preview screen receives the saved photo's content Uri under image.uri, and the photo
		// is read back from the content resolver.
		try(InputStream in = context.getContentResolver().openInputStream(Uri.parse(preview.getStringExtra("image.uri")))) {
			return BitmapFactory.decodeStream(in);
		}
	}

	private static boolean overlayAt(Bitmap saved, int x, int y) {
		// White has a red value of 255. The threshold of 200 leaves room for JPEG noise, so a
		// lower red value marks overlay.
		return Color.red(saved.getPixel(x, y)) < 200;
	}

	@Test
	public void captureDrawsTheOverlayOntoThePhotoAndOpensThePreview() throws Exception {
		Bitmap saved = capture(start());

		assertEquals(640, saved.getWidth());
		assertTrue(overlayAt(saved, 320, 240));
		// Overlay is expected 80 pixels below the centre, but not 80 pixels to its right.
		assertTrue("turned upright on the landscape photo", overlayAt(saved, 320, 320));
		assertFalse(overlayAt(saved, 400, 240));
	}

	@Test
	public void overlayPositionAndRotationMapOntoTheLandscapePhoto() throws Exception {
		CameraActivity activity = start();
		UfoView ufo = Screens.find(activity, UfoView.class);
		// The overlay is moved to (60,80) and turned 90 degrees on screen. On the photo, the test
		// expects it near (160,360) and (240,360), and not at the photo's centre.
		ufo.setPosition(60, 80);
		ufo.setImageRotation(90);

		Bitmap saved = capture(activity);
		assertTrue(overlayAt(saved, 160, 360));
		assertTrue(overlayAt(saved, 240, 360));
		assertFalse(overlayAt(saved, 160, 430));
		assertFalse(overlayAt(saved, 320, 240));
	}

	@Test
	public void cameraThatWillNotOpenIsToldAndClosesTheScreen() {
		TestCamera.busy = true;
		CameraActivity activity = start();

		assertNull(CameraHolder.camera);
		assertEquals("The camera could not be opened", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pictureTheGalleryRefusesOpensNoPreview() {
		// Puts RefusingGallery in place of the media store for this test, so saving the picture
		// gets no Uri.
		Robolectric.setupContentProvider(RefusingGallery.class, MediaStore.AUTHORITY);
		CameraActivity activity = start();
		TestCamera.jpeg = whitePhoto();
		Screens.find(activity, ImageButton.class).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(Screens.started(activity));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void failedCaptureReleasesTheCameraAndClosesTheScreen() {
		CameraActivity activity = start();
		// jpeg is still null from setUp, so takePicture throws and the capture fails.
		Screens.find(activity, ImageButton.class).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(CameraHolder.camera);
		assertTrue(activity.isFinishing());
	}
}
