/*
 * Draws a selector card: a background bitmap centred horizontally, a scaled and tilted UFO bitmap,
 * a centred title with a multi-line summary below it, and an optional locked overlay. Only the
 * five-argument constructor stores the bitmaps and metrics and converts the layout numbers to
 * pixels. With the other constructors bgImage stays null, so onDraw draws nothing. The setters
 * change the text and lock state but do not invalidate the view themselves.
 */
package com.calvotro.ufo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class SelectorView extends View {
	
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint textPaintTitle = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint textPaintSummary = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int top = 24;
	/**
	 * Field initialisers run before the constructor, so these hold 194 and 199 in dip units,
	 * computed from the unconverted top; the constructor then converts all three.
	 */
	private int textTop = top + 170;
	private int lockedTop = top + 175;
	
	private Bitmap bgImage;
	private Bitmap ufo;
	private Bitmap lockedBmp;
	
	private int hWidth = 0;
	private int hBgWidth = 0;
	private int hLockedWidth = 0;
	private int ufoLeft;
	private int ufoTop;
	private float ufoScale = .5f;

	private String title = "Confidential";
	private String summary = "";
	private boolean locked = true;
	
	private int titleSize = 14;   // Dip
	private int summarySize = 10; // Dip
	private DisplayMetrics metrics;
	
	public SelectorView(Context context) {
		super(context);
	}
	
	public SelectorView(Context context, Bitmap bgImage, Bitmap ufo, Bitmap lockedBmp, DisplayMetrics metrics) {
		super(context);
		
		this.metrics = metrics;
		
		this.bgImage = bgImage;
		this.ufo = ufo;
		this.lockedBmp = lockedBmp;
		
		this.hWidth = Math.round(metrics.widthPixels / 2f);
		this.hBgWidth = Math.round(bgImage.getWidth() / 2f);
		this.hLockedWidth = Math.round(lockedBmp.getWidth() / 2f);
		
		this.top = getDip(top);
		this.textTop = getDip(textTop);
		this.lockedTop = getDip(lockedTop);
		
		this.titleSize = getDip(titleSize);
		this.summarySize = getDip(summarySize);
		
		// Grows with screen density: density 1.0 gives 0.25 and 2.0 gives 0.75.
		this.ufoScale = (metrics.density-.5f) * .5f;
		
		// The UFO's left edge sits 90 dip to the left of the screen's horizontal centre.
		this.ufoLeft = hWidth - getDip(90f);
		this.ufoTop = getDip(64f);
		
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		
		textPaintTitle.setTextSize(titleSize);
		textPaintTitle.setColor(Color.BLACK);
		textPaintTitle.setTextAlign(Align.CENTER);
        // If Typefaces.init has not run yet, getCourierBold returns null and the paint keeps its
        // default typeface.
        textPaintTitle.setTypeface(Typefaces.getInstance().getCourierBold());		
		
		textPaintSummary.setTextSize(summarySize);
		textPaintSummary.setColor(Color.BLACK);
		textPaintSummary.setTextAlign(Align.CENTER);
        textPaintSummary.setTypeface(Typefaces.getInstance().getCourierBold());        
	}
	
	public SelectorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {

		if(bgImage != null) {

			// Background image
			canvas.save();
			// Centres the background horizontally: half the screen width minus half the bitmap
			// width.
			canvas.translate(hWidth - hBgWidth, top);
			canvas.drawBitmap(bgImage, 0, 0, paint);
			canvas.restore();
			
			// UFO
			if(ufo != null) {
				canvas.save();
				canvas.translate(ufoLeft, ufoTop);
				canvas.scale(ufoScale, ufoScale);
				canvas.rotate(-15);
				canvas.drawBitmap(ufo, 0, 0, paint);
				canvas.restore();
			}
			
			canvas.save();
			
			// Title
			canvas.translate(hWidth, textTop);
			// With CENTER alignment and x 0, the title centres on the screen's midline with its
			// baseline at textTop.
			canvas.drawText(title, 0, 0, textPaintTitle);
			
			// Summary
			if(summary != null) {
				// Summary lines are spaced by the title size, not the summary size: with titleSize
				// 28 the lines fall 28, 56 and 84 pixels below the title baseline.
				drawText(canvas, summary, titleSize, titleSize, textPaintSummary);
			}
			
			canvas.restore();
			
			// Locked image overlay
			if(locked) {
				canvas.save();
				canvas.translate(hWidth - hLockedWidth, lockedTop);
				canvas.drawBitmap(lockedBmp, 0, 0, paint);
				canvas.restore();
			}
		}
	}
	
	protected int getDip(float val) {
		return DisplayUtils.getDIP(val, metrics.density);
	}
	
	protected int getDip(int val) {
		return DisplayUtils.getDIP(val, metrics.density);
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setSummary(String summary) {
		this.summary = summary;
	}
	
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	
	/**
	 * Splits on newline characters and draws each line at x 0 of the current canvas, stepping
	 * newlineY further down for each line; an empty text still yields one empty line.
	 */
	protected void drawText(Canvas canvas, String text, int startingY, int newlineY, Paint paint) {
		String[] lines = text.split("\\n");
		
		int currentLine = startingY;
		
		for(String line : lines) {
			canvas.drawText(line, 0, currentLine, paint);
			currentLine += newlineY;
		}
	}
}
