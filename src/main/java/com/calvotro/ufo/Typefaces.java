/*
 * Holds two Courier New typefaces loaded from the app's assets, in one shared instance created
 * eagerly. Both getters return null until init has been called with a Context.
 */
package com.calvotro.ufo;

import android.content.Context;
import android.graphics.Typeface;

public class Typefaces {

	private static final Typefaces instance = new Typefaces();
	
	private Typeface courierNew;
	private Typeface courierBold;
	
	public void init(Context context) {
		courierNew = Typeface.createFromAsset(context.getAssets(), "font/courier_new.ttf");
		courierBold = Typeface.createFromAsset(context.getAssets(), "font/courier_new_bold.ttf");
	}
	
	public static Typefaces getInstance() {
		return instance;
	}
	
	public Typeface getCourierNew() {
		return courierNew;
	}

	public Typeface getCourierBold() {
		return courierBold;
	}
	
	
}
