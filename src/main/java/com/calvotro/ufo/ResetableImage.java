/*
 * Lets a caller put any image back in its starting state.
 */
package com.calvotro.ufo;

/**
 * An image that can be put back to where it started.
 */
public interface ResetableImage
{
	public void reset();
}
