/*
 * Exposes one permission name as a compile-time string constant.
 */
package com.polites.android;

public final class Manifest {

	public static final class permission {
		
		public static final String C2D_MESSAGE = "com.calvotro.ufo.permission.C2D_MESSAGE";
	}
}
