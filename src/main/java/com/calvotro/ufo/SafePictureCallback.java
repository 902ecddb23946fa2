/*
 * Gives the photo listener an error hook, so that failed captures reach it too.
 */
package com.calvotro.ufo;

import android.hardware.Camera;

/**
 * The camera's picture callback, which is also told when no picture could be taken.
 */
public interface SafePictureCallback extends Camera.PictureCallback
{
	public void onError(Throwable error);
}
