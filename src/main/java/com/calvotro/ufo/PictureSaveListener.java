/*
 * Callback that receives the gallery Uri after PictureSaver has saved a picture.
 */
package com.calvotro.ufo;

import android.net.Uri;

public interface PictureSaveListener
{
	public void onSave(Uri uri);
}
