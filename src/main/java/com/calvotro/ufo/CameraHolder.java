/*
 * Keeps the single camera the app has open in a static field that every screen shares, and stops
 * and frees it in one place.
 */
package com.calvotro.ufo;

import android.hardware.Camera;

/**
 * Holds the one open camera of the app.
 */
public class CameraHolder {

	public static Camera camera;

	/**
	 * Stops the preview, releases the camera and forgets it. Does nothing when no camera is open.
	 */
	public static void release() {
		if(camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
