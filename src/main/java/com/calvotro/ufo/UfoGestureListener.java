/*
 * Resets the given image on a double tap and reports the event as consumed.
 */
package com.calvotro.ufo;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class UfoGestureListener extends GestureDetector.SimpleOnGestureListener {

	private ResetableImage ufo;
	
	public UfoGestureListener(ResetableImage ufo) {
		this.ufo = ufo;
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		ufo.reset();
		return true;
	}
	
}
