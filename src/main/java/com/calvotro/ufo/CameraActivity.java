/*
 * Runs a full-screen camera screen that lays an image view over the live camera preview and saves
 * a picture together with that overlay's state. onCreate first opens and configures the camera
 * through initCamera, which fills cameraSize and the preview dimensions; the overlay view, touch
 * listener and preview layout then read them. The camera lives in the shared CameraHolder: onStop
 * releases it and onStart reopens it, and while the screen is visible the orientation sensor turns
 * the overlay when auto-rotate is on. The capture button records the overlay's position, scale and
 * rotation, takes a picture, and hands the bytes to PictureSaver, whose URI opens the preview
 * screen.
 */
package com.calvotro.ufo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CameraActivity extends UfoActivity implements SensorEventListener {
	/**
	 * Target picture widths in pixels. initCamera picks the supported picture size whose width is
	 * nearest the one chosen by the hi-res preference.
	 */
	final static int HIGH_RES = 2048;
	final static int STANDARD_RES = 1024;
	private Bitmap image;
	private SensorManager mSensorManager;
	/**
	 * True once the camera has been released and not reopened. Every open attempt sets it first,
	 * and only the end of a successful initCamera clears it.
	 */
	private boolean released = false;
	private CameraPreview preview = null;
	private UfoView ufo = null;
	private int targetWidth = STANDARD_RES;
	private DisplayMetrics dm = new DisplayMetrics();
	/**
	 * Picture size chosen by initCamera. previewWidth and previewHeight hold the chosen preview
	 * size in the camera's own order, as passed to setPreviewSize.
	 */
	private Size cameraSize = null;
	private int previewWidth = 0;
	private int previewHeight = 0;
	/**
	 * Decodes to ARGB_8888 with inSampleSize 2, which halves each dimension: a 2048x1536 picture
	 * decodes to 1024x768, a quarter of the pixels.
	 */
	static BitmapFactory.Options cameraBitmapOptions;
     static {
	     cameraBitmapOptions = new BitmapFactory.Options();
	     cameraBitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;	     
	     cameraBitmapOptions.inSampleSize = 2;
     }
     
     /**
      * Degrees the display is turned, passed to setDisplayOrientation or, on older releases, to
      * the picture rotation. PITCH_THRESHOLD is the pitch band in degrees inside which
      * onSensorChanged snaps the rotation to plus or minus 90.
      */
     public static int ORIENTATION = 90;
     public static int PITCH_THRESHOLD = 8;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int imageId = R.drawable.ufo3;
		
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		
		if(b != null) {
			// An optional int extra named img replaces the default overlay drawable.
			if(b.containsKey("img")) {
				imageId = b.getInt("img");
			}
		}

		// requestWindowFeature has to run before setContentView, which is called last below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

		float density = dm.density;
		// 100 dip converted to pixels; at density 1.5 this is 150.
		int buttonHeight = DisplayUtils.getDIP(100, density);

		Prefs.getInstance().init(CameraActivity.this);
		if(Prefs.getInstance().isHiRes()) {
			targetWidth = HIGH_RES;			
		}
		
		// initCamera must run before UfoView and the preview layout are built, since it fills
		// cameraSize, previewWidth and previewHeight. If it throws, they stay null and 0, and
		// without a camera the screen closes.
		initCamera();
		
		image = ImageUtils.loadBitmap(CameraActivity.this, imageId);
		// Preview dimensions go in as height, then width, in the same swapped order as the preview
		// layout below.
		ufo = new UfoView(CameraActivity.this, image, null, cameraSize, previewHeight, previewWidth);
		ufo.setAutoRotate(Prefs.getInstance().isAutoRotate());
		
		RelativeLayout layout = new RelativeLayout(this);
		LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layout.setLayoutParams(layoutParams);
		layout.setBackgroundColor(Color.BLACK);

		LinearLayout controls = new LinearLayout(this);
		RelativeLayout.LayoutParams controlParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, buttonHeight);
		controlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		controls.setLayoutParams(controlParams);
		controls.setBackgroundColor(Color.BLACK);

		RelativeLayout captureButtonLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams captureButtonLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		captureButtonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		captureButtonLayout.setLayoutParams(captureButtonLayoutParams);

		ImageButton captureButton = new ImageButton(this);
		captureButton.setImageResource(R.drawable.camera_button_selector);
		captureButton.setBackgroundColor(Color.TRANSPARENT);

		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		captureButton.setLayoutParams(buttonParams);
		
		captureButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final Camera c = getCamera();

				if (c != null) {
					// Position, scale and rotation are read at tap time, so touches or sensor
					// updates during the capture don't change what is saved.
					float x = ufo.getImageX();
					float y = ufo.getImageY();
					float scale = ufo.getScale();
					float r = ufo.getImageRotation();
					System.gc();
					
					// On error the camera is released and the screen closes. An IOException from
					// saving is only printed, and the screen stays open.
					PictureTaker taker = new PictureTaker(c, 10000L, new SafePictureCallback() {
						public void onPictureTaken(byte[] data, Camera camera) {
							try {
								saveImage(data, x, y, r, scale, camera);
							}
							catch(IOException e) {
								e.printStackTrace();
							}
						}

						public void onError(Throwable error) {
							error.printStackTrace();
							releaseCamera();
							CameraActivity.this.finish();
						}
					});

					taker.execute();
				}
			}
		});
		
		captureButtonLayout.addView(captureButton);
		controls.addView(captureButtonLayout);

		UfoTouchListener listener = new UfoTouchListener(ufo, previewHeight, previewWidth);
		RelativeLayout cameraLayout = new RelativeLayout(this);
		
		RelativeLayout.LayoutParams cameraLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		cameraLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		cameraLayout.setLayoutParams(cameraLayoutParams);
		Toolbar toolbar = new Toolbar(CameraActivity.this);
		// Alpha 0x77 over black gives a translucent bar, about 47% opaque.
		toolbar.setBackgroundColor(Color.parseColor("#77000000"));
		toolbar.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		
		RelativeLayout.LayoutParams toolbarLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, DisplayUtils.getDIP(32, density));
		toolbarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		toolbar.setLayoutParams(toolbarLayoutParams);
		toolbar.setOrientation(LinearLayout.HORIZONTAL);
		
		final TextView standardRes = new TextView(CameraActivity.this);
		standardRes.setTextColor(Color.WHITE);
		standardRes.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		standardRes.setText("Standard Resolution");
		
		if(Prefs.getInstance().isHiRes()) {
			standardRes.setText("Switch to Standard Images");
		}
		else {
			standardRes.setText("Switch to Hi Res Images");	
		}

		final TextView autoRotate = new TextView(CameraActivity.this);
		autoRotate.setTextColor(Color.WHITE);
		autoRotate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		
		if(ufo.isAutoRotate()) {
			autoRotate.setText("Disable Auto-Rotate");
		}
		else {
			autoRotate.setText("Enable Auto-Rotate");	
		}	
		
		final ToolbarItem item = new ToolbarItem(CameraActivity.this, DisplayUtils.getDIP(200, density), DisplayUtils.getDIP(50, density));
		item.setText("Options ");
		item.setIconImageResource(R.drawable.gear_icon);
		item.addMenuItem(standardRes);
		item.addMenuItem(autoRotate);

		item.setYOffset(DisplayUtils.getDIP(4, density));
		item.setPadding(DisplayUtils.getDIP(4, density));
		
		item.setItemOnClickListener(0, new OnClickListener() {

			public void onClick(View v) {

				// While locked, this only offers the upgrade screen; the preference and
				// targetWidth stay unchanged.
				if(Prefs.getInstance().isLocked()) {
					DialogUtils.makeDialog(CameraActivity.this, "Upgrade Required", "This feature is only available with the upgrade pack.\nWould you like to upgrade now?", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							startActivity(new Intent(CameraActivity.this, UpgradeActivity.class));
						}			
					},
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					}, "Yes Please!", "No Thanks");
				}
				else {
					// Hi res toggle
					Prefs.getInstance().setHiRes(!Prefs.getInstance().isHiRes());
					Prefs.getInstance().save();
					
					if(Prefs.getInstance().isHiRes()) {
						targetWidth = HIGH_RES;
						standardRes.setText("Switch to Standard Images");
					}
					else {
						targetWidth = STANDARD_RES;
						standardRes.setText("Switch to Hi Res Images");
					}
					
					// Reopens the camera so the new targetWidth picks another picture size, and
					// through the update path pushes that size to the overlay and the preview.
					updateCamera();
					ufo.redraw();					
				}
			}
		});
		
		item.setItemOnClickListener(1, new OnClickListener() {
			public void onClick(View v) {
				
				// Auto Rotate Toggle
				Prefs.getInstance().setAutoRotate(!Prefs.getInstance().isAutoRotate());
				ufo.setAutoRotate(Prefs.getInstance().isAutoRotate());
				Prefs.getInstance().save();
				
				if(ufo.isAutoRotate()) {
					autoRotate.setText("Disable Auto-Rotate");
				}
				else {
					autoRotate.setText("Enable Auto-Rotate");	
				}	
			}			
		});

		toolbar.addItem(item);

		preview = new CameraPreview(this);
		preview.setCamera(getCamera());
		preview.setOnTouchListener(listener);

		// The layout width is the preview height and the layout height is the preview width, to
		// match the 90-degree display rotation: a 640x480 preview size gives a view 480 wide and
		// 640 tall.
		LayoutParams previewParams = new RelativeLayout.LayoutParams(previewHeight, previewWidth);
		preview.setLayoutParams(previewParams);
		cameraLayout.addView(preview);
		cameraLayout.addView(toolbar);
		layout.addView(cameraLayout);
		// The overlay is added after cameraLayout so it draws above the preview, and the controls
		// are added last so the button bar sits on top.
		layout.addView(ufo);
		layout.addView(controls);

		setContentView(layout);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		synchronized (this) {

			if(ufo != null && ufo.isAutoRotate()) {
				// For the orientation sensor, values[1] is pitch and values[2] is roll, both in
				// degrees.
				float rotation = event.values[2];
				float pitch = event.values[1];
				
				// Below -PITCH_THRESHOLD the raw roll value is used as is
				if(pitch > -PITCH_THRESHOLD) {
					// Within the band the rotation snaps by the sign of roll: pitch 3 with roll 5
					// gives 90, and a roll of exactly 0 gives -90. At pitch 8 or more it becomes
					// 180 minus roll, so roll 20 gives 160.
					if(pitch < PITCH_THRESHOLD) {
						if( rotation > 0) {
							rotation = 90;
						}
						else {
							rotation = -90;
						}
					}
					else {
						rotation = 180-rotation;
					}
				}

				ufo.setImageRotation(rotation);
				ufo.redraw();
			}

		}
	}

	protected void onDestroy() {
		// The overlay bitmap is recycled here, so nothing may draw it after destroy.
		image.recycle();
		releaseCamera();
		super.onDestroy();
	}

	protected Camera getCamera() {
		return CameraHolder.camera;
	}

	@Override
	protected void onStart() {
		super.onStart();

		// onStop always releases the camera, so it is reopened here.
		if(released) {
			initCamera();
		}

		// Registered here and unregistered in onStop, so orientation events arrive only between
		// start and stop.
		mSensorManager.registerListener(this,
				mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_GAME);

		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Releasing on every stop sets released, which makes onStart reopen the camera.
		releaseCamera();
		mSensorManager.unregisterListener(this);
		FlurryAgent.onEndSession(this);
	}

	private void releaseCamera() {
		CameraHolder.release();
		released = true;
	}
	
	protected void updateCamera() {
		// The update flag makes initCamera push the new size to the overlay and the preview,
		// instead of only handing the preview the camera.
		initCamera(true);
	}

	protected void initCamera() {
		initCamera(false);
	}

	/**
	 * Always releases first, so CameraHolder never holds two open cameras. Any exception is
	 * printed and leaves released true; when it left no open camera, the screen closes.
	 */
	protected void initCamera(boolean update) {
		try {
			releaseCamera();
			CameraHolder.camera = Camera.open();

			Parameters parameters = CameraHolder.camera.getParameters();

			// Build.VERSION.SDK is a string, so it is parsed. FROYO is API level 8, the first
			// level where Camera.setDisplayOrientation exists.
			if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO) {
				setDisplayOrientation(CameraHolder.camera, ORIENTATION);
			} else {
				// Below that level, orientation is requested through the portrait parameter and
				// the picture rotation instead.
				parameters.set("orientation", "portrait");
				parameters.setRotation(ORIENTATION);
			}

			List<Size> listSupportedPictureSizes = parameters.getSupportedPictureSizes();
			int currentDiff = -1;

			for (Size size : listSupportedPictureSizes) {
				// Keeps the size with the smallest width gap to targetWidth, and the first such
				// size on ties. With targetWidth 1024 and sizes 2048, 1280 and 640 wide, the gaps
				// are 1024, 256 and 384, so the 1280 size wins.
				int diff = Math.abs(size.width - targetWidth);

				if (currentDiff < 0 || diff < currentDiff) {
					cameraSize = size;
					currentDiff = diff;
				}
			}
			
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);

			int displayWidth = dm.widthPixels;
			int displayHeight = dm.heightPixels;

			List<Size> listSupportedPreviewSizes = parameters.getSupportedPreviewSizes();
			Size previewSize = null;
			float cameraRatio = (float)cameraSize.width / cameraSize.height;
			float previewRatio = 0.0f;
			currentDiff = -1;
			int widthDiff = -1;

			List<Size> correctRatio = new ArrayList<Size> ();

			for(Size size : listSupportedPreviewSizes) {
				previewRatio = (float)size.width / size.height;

				// Keeps only preview sizes whose aspect ratio exactly equals the picture's,
				// compared as floats. If none match, every supported preview size is a candidate.
				if(Math.abs(previewRatio - cameraRatio) == 0) {
					correctRatio.add(size);
				}
			}

			if(correctRatio.isEmpty()) {
				correctRatio = listSupportedPreviewSizes;
			}

			for(Size size : correctRatio) {
				// Preview height is compared with display width because the display is turned 90
				// degrees. With a display width of 480, a 640x480 size (gap 0) beats 800x600 (gap
				// 120).
				widthDiff = Math.abs(size.height - displayWidth);

				if(currentDiff < 0 || widthDiff < currentDiff) {
					currentDiff = widthDiff;
					previewSize = size;
				}
			}

			// Only an empty candidate list leaves previewSize null, and then the display size is
			// used.
			if(previewSize == null) {
				previewHeight = displayHeight;
				previewWidth = displayWidth;
			}
			else {
				previewHeight = previewSize.height;
				previewWidth = previewSize.width;
			}
			
			parameters.setPictureSize(cameraSize.width, cameraSize.height);
			parameters.setPreviewSize(previewWidth, previewHeight);
			parameters.setAntibanding(Camera.Parameters.ANTIBANDING_OFF);

			CameraHolder.camera.setParameters(parameters);

			// preview is still null during the first call from onCreate; onCreate then hands the
			// camera to the view through setCamera.
			if (preview != null) {
				if(update) {
					ufo.updateCameraSize(cameraSize);
					preview.updateCamera(CameraHolder.camera);
				}
				else {
					preview.setCamera(CameraHolder.camera);
				}
			}

			// Reached only when every step succeeded, so any exception leaves released true and
			// onStart tries again.
			released = false;
		} catch (Exception e) {
			e.printStackTrace();
			// Without a camera the screen has nothing to show or capture, so the user is told and
			// it closes, as after a failed capture.
			if(CameraHolder.camera == null) {
				Toast.makeText(this, "The camera could not be opened", Toast.LENGTH_LONG).show();
				finish();
			}
		}
	}

	protected void setDisplayOrientation(Camera camera, int angle){
		try {
			// Looked up by reflection so the call compiles without the newer API. getMethod throws
			// rather than returning null when the method is absent, and that lands in the catch.
			Method method = camera.getClass().getMethod("setDisplayOrientation", new Class[] { int.class });

			if(method != null) {
				method.invoke(camera, new Object[] { angle });				
			}        
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}


	protected void saveImage(byte[] data, float x, float y, float rotation, float scale, Camera camera) throws IOException {
		// Passes the overlay state captured at tap time, the overlay bitmap, the preview size,
		// targetWidth and the overlay's paint. onSave sends the URI to the preview screen as a
		// string extra named image.uri.
		PictureSaver saver = new PictureSaver(CameraActivity.this, data, x, y, rotation, scale, image, previewWidth, previewHeight, targetWidth, ufo.getPaint(),new PictureSaveListener() {

			public void onSave(Uri uri) {
				Intent intent = new Intent(CameraActivity.this, ImagePreviewActivity.class);
				intent.putExtra("image.uri", uri.toString());
				startActivity(intent);
			}
		});
		
		saver.execute();
	}
}
