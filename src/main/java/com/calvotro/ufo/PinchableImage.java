/*
 * Contract for an image extending ResetableImage with position, rotation, scale and auto-rotate
 * accessors, plus size queries, redraw and setTouched.
 */
package com.calvotro.ufo;

public interface PinchableImage extends ResetableImage
{
	public void setPosition(float x, float y);
	public float getImageX();
	public float getImageY();
	public float getImageRotation();
	public void setImageRotation(float r);
	public float getScale();
	public void setScale(float s);
	public void redraw();
	public int getImageWidth();
	public int getImageHeight();
	public void setTouched();
	public boolean isAutoRotate();
	public void setAutoRotate(boolean autoRotate);
}
