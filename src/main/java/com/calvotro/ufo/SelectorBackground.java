/*
 * Draws a folder bitmap as a drawable, rotated 15 degrees and then shifted 100 pixels inside that
 * rotated frame. The bitmap is loaded only by init, so draw paints nothing until init has run.
 * Alpha and colour filter requests are accepted but change nothing.
 */
package com.calvotro.ufo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class SelectorBackground extends Drawable {

	private Drawable folder;
	private Context context;
	
	public SelectorBackground(Context context) {
		this.context = context;
	}
	
	@Override
	public void draw(Canvas canvas) {
		if(folder != null) {
			// The save/restore pair keeps the rotation and translation from carrying over to
			// whatever the canvas draws next.
			canvas.save();
			canvas.rotate(15);
			canvas.translate(100,100);
			folder.draw(canvas);
			canvas.restore();
		}
	}

	public void init() {
        Resources res = context.getResources();
        Bitmap icon = BitmapFactory.decodeResource(res, R.drawable.folder);
        folder = new BitmapDrawable(icon);
        folder.setBounds(0,0,icon.getWidth(),icon.getHeight());
	}
	
	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		
	}
	
}
