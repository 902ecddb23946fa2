/*
 * Stand-in for the gesture-imageview library's GestureImageView: a plain ImageView with the one
 * constructor that the app calls. It shows the image; it adds no zoom or pan gestures.
 */
package com.polites.android;

import android.content.Context;
import android.widget.ImageView;

public class GestureImageView extends ImageView {

	public GestureImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
	}
}
