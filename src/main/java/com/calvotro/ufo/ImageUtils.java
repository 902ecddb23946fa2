/*
 * Static bitmap helpers: one resizes a bitmap by a factor, the other decodes a raw resource with a
 * single shared set of decode options. loadBitmap returns null for a null context and closes its
 * stream even when decoding throws.
 */
package com.calvotro.ufo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtils
{
	static BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();
	
	static
	{
        // Full size, 32 bits per pixel; purgeable input-shareable pixels may be dropped and
        // decoded again from the kept input.
        sBitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        sBitmapOptions.inSampleSize = 1;
        sBitmapOptions.inPurgeable = true;
        sBitmapOptions.inInputShareable = true;
	}
	
    public static Bitmap getScaledImage(Bitmap bmp, float scaleFactor, boolean recycle)
    {
		// Each side is rounded on its own: a 101x50 bitmap at factor 0.5 becomes 51x25, since 50.5
		// rounds up to 51.
		int dstWidth = Math.round(bmp.getWidth() * scaleFactor);
		int dstHeight = Math.round(bmp.getHeight() * scaleFactor);
		
		Bitmap ret = Bitmap.createScaledBitmap(bmp, dstWidth, dstHeight, true);
		
		// When recycle is true the source bitmap cannot be drawn afterwards, so callers must not
		// use bmp again.
		if(recycle)
		{
			bmp.recycle();
		}
		
		return ret;
    }


    public static Bitmap loadBitmap(Context context, int resourceId)
    {
        Bitmap result = null;

        if( context != null )
        {
            InputStream is = null;

            try
            {
                is = context.getResources().openRawResource(resourceId);
                result = BitmapFactory.decodeStream(is, null, sBitmapOptions);
            }
            finally
            {
                if( is != null )
                {
                    try
                    {
                        is.close();
                    }
                    catch( IOException e )
                    {
                        e.printStackTrace();
                    }
                }
            }
        }

        return result;
    }
}
