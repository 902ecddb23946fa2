/*
 * Shows a camera's live preview on its own surface. The preview starts only once a camera has been
 * handed in and the surface has been created, and whichever of setCamera and surfaceCreated comes
 * second is the one that starts it.
 */
package com.calvotro.ufo;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the preview of the camera it is given, as soon as its surface exists.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	private Camera camera;
	private boolean surfaceReady = false;

	public CameraPreview(Context context) {
		super(context);
		getHolder().addCallback(this);
		// Older Android versions need the push-buffer type before a camera can draw onto the
		// surface, and later versions ignore the call.
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public void setCamera(Camera camera) {
		this.camera = camera;
		startPreview();
	}

	/**
	 * Moves to a camera that was opened again and restarts the preview on it. The old camera was
	 * stopped and released by CameraHolder.
	 */
	public void updateCamera(Camera camera) {
		setCamera(camera);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		startPreview();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	/**
	 * The camera's preview is stopped when CameraHolder releases it.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
	}

	private void startPreview() {
		if(surfaceReady && camera != null) {
			try {
				camera.setPreviewDisplay(getHolder());
				camera.startPreview();
			}
			catch(IOException e) {
				// If the display cannot be attached, the error is only printed to the log and the
				// preview stays blank.
				e.printStackTrace();
			}
		}
	}
}
