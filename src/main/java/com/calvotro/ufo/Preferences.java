/*
 * Holds PREFS_NAME, a preferences name string, as a public constant.
 */
package com.calvotro.ufo;

public class Preferences
{
	public static final String PREFS_NAME = "MagiCamPrefs";
}
