/*
 * Stand-in for the gesture-imageview library's MathUtils: only angle(), which UfoTouchListener
 * turns into degrees.
 */
package com.polites.android;

public class MathUtils {

	/**
	 * The angle, in radians, of the line from (x1, y1) to (x2, y2).
	 */
	public static float angle(float x1, float y1, float x2, float y2) {
		return (float) Math.atan2(y2 - y1, x2 - x1);
	}
}
