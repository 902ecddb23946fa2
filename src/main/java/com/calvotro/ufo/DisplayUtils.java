/*
 * Converts dip to pixels by multiplying by density and truncating: 100 at density 1.5 gives 150,
 * and 0 stays 0.
 */
package com.calvotro.ufo;

public class DisplayUtils {
	public static int getDIP(int pixels, float density) {
		return pixels != 0 ? (int) (pixels * density) : pixels;
	}
	
	public static int getDIP(float pixels, float density) {
		return pixels != 0 ? (int) (pixels * density) : 0;
	}

}
