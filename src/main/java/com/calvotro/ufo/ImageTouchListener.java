/*
 * Callback interface with one method, onTouched, taking no arguments.
 */
package com.calvotro.ufo;

public interface ImageTouchListener
{
	public void onTouched();
}
