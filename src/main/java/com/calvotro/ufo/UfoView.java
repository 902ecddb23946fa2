/*
 * Draws one bitmap centred on a point and rotated about its centre, filtered through the paint.
 * Its scale is a base factor derived from the camera size times a user factor. It implements
 * PinchableImage so a touch listener can move, scale, rotate and reset it. setScale and
 * setImageRotation only store values, and the caller triggers the redraw. Redraws go through a
 * Handler, so invalidate runs on the thread that created the view.
 */
package com.calvotro.ufo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public class UfoView extends View implements PinchableImage {
	
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap bitmap;

	private float x = 0;
	private float y = 0;
	private float startX;
	private float startY;
	
	private int previewHeight = 0;
	private int spriteWidth = 0;
	private int spriteHeight = 0;
	private float hHeight = 0;
	private float hWidth = 0;
	/**
	 * The user's pinch factor, kept separate from scale, which comes from the camera size; reset
	 * returns only this one to 1.
	 */
	private float scaleAdjust = 1f;
	private float rotation = 0f;
	private float scale = 1f;
	private boolean autoRotate;
    private ColorMatrix cm = new ColorMatrix();
	
	private ImageTouchListener touchListener;
	
	public UfoView(Context context) {
		super(context);
	}

	public UfoView(Activity context, Bitmap bitmap, Bitmap overlay, Camera.Size cameraSize, int previewWidth, int previewHeight) {
		super(context);
		
		this.bitmap = bitmap;

		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		
		this.previewHeight = previewHeight;
		
		spriteWidth = this.bitmap.getWidth();
		spriteHeight = this.bitmap.getHeight();
		hHeight = spriteHeight / 2f;
		hWidth = spriteWidth / 2f;
		// Must follow the spriteWidth assignment, which calculateScale reads.
		scale = calculateScale(cameraSize);
		x = previewWidth / 2f;
		y = previewHeight / 2f;
		
		// The preview centre is kept as the position that reset returns to.
		startX = x;
		startY = y;
	}
	
	public UfoView(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
	}
	
	public UfoView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}
	
	public int getImageWidth() {
		return bitmap.getWidth();
	}
	
	public int getImageHeight() {
		return bitmap.getHeight();
	}
	
	protected float calculateScale(Camera.Size cameraSize) {
		
		if(cameraSize != null) {
			// The sprite width cancels out. Example: camera width 640, previewHeight 480 gives
			// 0.75. A null size gives 0.
			float pct = (float)spriteWidth / cameraSize.width;
			float newWidth = pct * previewHeight;
			return newWidth / spriteWidth;
		}
		else
		{
			return 0;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		float localScale = scale * scaleAdjust;

		if(bitmap != null && !bitmap.isRecycled()) {
			
			canvas.save();
			
			if(localScale != 1) {
				canvas.scale(localScale, localScale);
			}
			
			// Translation after scaling is multiplied by localScale, so dividing keeps the centre
			// at (x, y) in view pixels: x 360 at scale 0.5 translates 720 scaled units, which is
			// 360 pixels.
			canvas.translate(x / localScale, y / localScale);
			
			if(rotation != 0) {
				canvas.rotate(rotation, 0, 0);	
			}
			// Offsetting by half the size centres the bitmap on the origin, so rotation turns it
			// about its own centre.
			canvas.drawBitmap(bitmap, -hWidth, -hHeight, paint);
	
			canvas.restore();
		}
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
		redraw();
	}
	
	public void setImageRotation(float rotation) {
		this.rotation = rotation; 
	}

	
	/**
	 * A Handler built with the default constructor binds to the creating thread's Looper, so
	 * redraw can be called from other threads.
	 */
	private Handler mRedrawHandler = new Handler() {
		@Override
        public void handleMessage(Message msg) {
			invalidate();
		}
	};
	
	public void redraw() {
		mRedrawHandler.sendEmptyMessage(0);
	}

	public void setAlpha(float alpha) {
		// Maps 0..1 to 0..255: 0.5 becomes 128 after rounding.
		paint.setAlpha(Math.round(alpha * 255f));
		redraw();
	}
	
	public void setScale(float scale) {
		this.scaleAdjust = scale;
	}
	
	public float getScale() {
		return scaleAdjust;
	}
	
	public void setAdjustments(float contr, float bright, float satur) {
		// setSaturation overwrites cm, so each call replaces earlier adjustments instead of
		// stacking on them.
		cm.setSaturation(satur);
		
		// After the saturation, each colour channel is multiplied by contr and then bright is added
		// in 0 to 255 channel units; alpha is unchanged.
		float array[] = { 
				contr,0,0,0,bright,
				0,contr,0,0,bright,
				0,0,contr,0,bright,
				0,0,0,1,0 };
		
		cm.postConcat(new ColorMatrix(array));
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		
		redraw();
	}
	
	public float getImageX() {
		return x; 
	}
	
	public float getImageY() {
		return y;
	}
	
	public float getImageRotation() {
		return rotation;
	}

	public Paint getPaint() {
		return paint;
	}

	public float getHalfHeight() {
		return hHeight;
	}
	
	public float getHalfWidth() {
		return hWidth;
	}

	/**
	 * Called by UfoTouchListener on its first down and forwarded to the ImageTouchListener, if one
	 * is set.
	 */
	public void setTouched() {
		if(touchListener != null) {
			touchListener.onTouched();
		}
	}

	/**
	 * Updates only the base factor and does not redraw.
	 */
	public void updateCameraSize(Camera.Size cameraSize) {
		scale = calculateScale(cameraSize);
	}

	@Override
	public boolean isAutoRotate() {
		return autoRotate;
	}

	@Override
	public void setAutoRotate(boolean autoRotate) {
		this.autoRotate = autoRotate;
	}

	@Override
	public void reset() {
		// Base scale, alpha and colour adjustments are left unchanged.
		x = startX;
		y = startY;
		scaleAdjust = 1;
		rotation = 0;
		redraw();
	}
	
	public void setTouchListener(ImageTouchListener touchListener) {
		this.touchListener = touchListener;
	}
	
}
