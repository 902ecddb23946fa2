/*
 * Merges an overlay image onto camera JPEG bytes in the background and saves the result to the
 * gallery as a JPEG. The photo is decoded at reduced size, copied through a memory-mapped temp
 * file into a mutable bitmap, and the overlay is drawn at the touch point mapped from preview to
 * photo coordinates, with its rotation and scale. Progress text appears in a dialog opened in
 * onPreExecute; onPostExecute closes it and passes the new Uri to the listener only if the save
 * succeeded.
 */
package com.calvotro.ufo;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.FloatMath;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Random;

public class PictureSaver extends AsyncTask<Void, String, Void>
{
	private byte[] data;
	private float x;
	private float y;
	private float rotation;
	private float scale;
	private Bitmap image;
	private Context context;
	private Uri uri;
	private ProgressDialog progress = null;
	private PictureSaveListener listener;
	private Paint paint;
	
	/**
	 * Preview size in the same units as x and y; used to turn the touch point into fractions of
	 * the photo's width and height.
	 */
	int previewHeight;
	int previewWidth;
	int targetWidth;
		
	public PictureSaver(Context context, byte[] data, float x, float y, float rotation, float scale, Bitmap image, int previewWidth, int previewHeight, int targetWidth, Paint paint, PictureSaveListener listener)
	{
		this.data = data;
		this.x = x;
		this.y = y;
		this.rotation = rotation;
		this.scale = scale;
		this.image = image;
		this.context = context;
		this.previewHeight = previewHeight;
		this.previewWidth = previewWidth;
		this.paint = paint;
		this.targetWidth = targetWidth;
		this.listener = listener;
	}
	
    protected void onPreExecute()
	{
        super.onPreExecute();
        progress = ProgressDialog.show(context, "Saving", "Saving image...");
	}

    protected void onProgressUpdate(String... values)
    {
        super.onProgressUpdate(values);
        progress.setMessage(values[0]);
    }
	
	@Override
	protected Void doInBackground(Void... d)
	{
		// Null data skips everything and leaves uri null, so the listener is never called.
		if(data != null)
		{
			Bitmap photo = null;
			Bitmap scaledOverlay = null;
			Bitmap newOverlay = null;
			File tempFile = null;
			RandomAccessFile file = null;
			
			try
			{
				//start (1) scale photo
				
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// Bounds-only decode reads the photo's size without allocating any pixels.
				opts.inJustDecodeBounds = true;
				
				BitmapFactory.decodeByteArray(data, 0, data.length, opts);
				int w = opts.outWidth;
				int h = opts.outHeight;
				
				// For a 2592-wide photo and targetWidth 800, 3.24 floors to 3; a factor under 1
				// floors to 0, which the decoder treats as 1.
				float scaleFactor = (float)w / targetWidth;
				int scaleInt = (int)FloatMath.floor(scaleFactor);
				
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options.inSampleSize = scaleInt;
				
				photo = BitmapFactory.decodeByteArray(data, 0, data.length, options);

				w = photo.getWidth();
				h = photo.getHeight();
				
				MappedByteBuffer mapped = null;

				// ARGB_8888 uses 4 bytes per pixel, so the mapped region holds exactly the decoded
				// photo's pixels.
				long length = w * h * 4;
				
				String randomName = this.getClass().getPackage().getName() + (String.valueOf(Math.round(Math.random() * 1000000)));
				tempFile = new File(Environment.getExternalStorageDirectory(), randomName);
				file = new RandomAccessFile(tempFile, "rw");
								
				FileChannel channel = file.getChannel();
				mapped = channel.map(FileChannel.MapMode.READ_WRITE, 0, length);
				
				this.publishProgress("Preparing image for overlay...");
						
				photo.copyPixelsToBuffer(mapped);
				// The photo is recycled before the mutable copy is created, so the two full-size
				// bitmaps are never alive together.
				photo.recycle();
				
				//end (1) scale photo

				//start (2) generate overlay image
				
				newOverlay = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				// copyPixelsToBuffer advanced the position, so the buffer is rewound before
				// reading the pixels back.
				mapped.position(0);
				newOverlay.copyPixelsFromBuffer(mapped);
				
				channel.close();
				file.close();
				
				//end (2) generate overlay image
				
				float oldX = x;
				float oldY = y;
				
				// Preview and photo axes are turned by a quarter turn: with previewHeight 480, a
				// touch at (100, 50) becomes (50, 380).
				x = oldY;
				y = previewHeight - oldX;
				
				float renderX = 0;
				float renderY = 0;

				//render x and y based on the current (scaled) image size, to the position that would match the current screen position
				//this isn't constrained to the body of the image, so it will reflect x, y as if the image was scrolled 
				float percentX = x / previewWidth;
				float percentY = y / previewHeight;
				
				// With previewWidth 320 and w 1296, x 50 gives 0.156 and renderX 203.
				renderX = Math.round(w * percentX);
				renderY = Math.round(h * percentY);
				
				//start (3) paint the overlay		
				Canvas overlayCanvas = new Canvas();
				overlayCanvas.setBitmap(newOverlay);

				// Create a new (possibly scaled) version for canvas rendering
				Bitmap scaledImage = image;
				
				// At scale 1 the caller's image is drawn as is; only the scaled copy is recycled
				// in finally, never the caller's bitmap.
				if(scale != 1.0f)
				{
					scaledOverlay = ImageUtils.getScaledImage(image, scale, false);
					scaledImage = scaledOverlay;
					
					if(scale < 1.0f)
					{					
						BlurMaskFilter blurFilter = new BlurMaskFilter(1.0f, BlurMaskFilter.Blur.NORMAL);
						// Shrunk overlays are blurred slightly; the filter is cleared after
						// drawing because the paint belongs to the caller.
						paint.setMaskFilter(blurFilter);
					}
				}

				// Rotation is made relative to the camera orientation and lifted into 0..360: 30
				// minus 90 gives -60, then 300.
				rotation -= CameraActivity.ORIENTATION;

				if(rotation < 0)
				{
					rotation = 360 + rotation;
				}
				
				int imgW = scaledImage.getWidth();
				int imgH = scaledImage.getHeight();
				
				float centerX = (float)imgW / 2;
				float centerY = (float)imgH / 2;
				
				// Translate, then rotate about the new origin, then draw offset by half the
				// overlay size, so the overlay's center sits on the touch point and it turns about
				// that center.
				overlayCanvas.translate(renderX, renderY);
				overlayCanvas.rotate(rotation, 0, 0);
				overlayCanvas.drawBitmap(scaledImage, -centerX, -centerY, paint);
				
				if(scale < 1.0f)
				{					
					paint.setMaskFilter(null);
				}
				
				//end (3) paint the overlay

				this.publishProgress("Saving image to gallery...");
				
				//start (4) SAVE
				long dateTaken = System.currentTimeMillis();
				
				Random rand = new Random(dateTaken);
				
				// Seeded with the capture time, so the name's number comes from the timestamp.
				String title = "ufocam_" + rand.nextInt() + ".jpg";
				String description = "UfoCam Image";
				
				ContentValues values = new ContentValues(7);
				values.put(MediaStore.Images.Media.TITLE, title);
				values.put(MediaStore.Images.Media.DISPLAY_NAME, title);
				values.put(MediaStore.Images.Media.DESCRIPTION, description);
				values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
				values.put(MediaStore.Images.Media.SIZE, length);
				values.put(MediaStore.Images.Media.ORIENTATION, CameraActivity.ORIENTATION);
				values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
	            
	          	ContentResolver cr = context.getContentResolver();
	         	// uri is set here, so a failure after this point reaches the catch with a row to
	         	// remove.
	         	uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	         	
	         	if(uri == null)
	         	{
	         		throw new IOException("The gallery refused the picture");
	         	}
	         	
	          	OutputStream out = cr.openOutputStream(uri);
	          	// compress answers false, rather than throwing, when the stream fails to write.
	          	boolean written = newOverlay.compress(Bitmap.CompressFormat.JPEG, 100, out);
	         	out.close();
	         	
	         	if(!written)
	         	{
	         		throw new IOException("The picture could not be written");
	         	}
	         	
				this.publishProgress("Complete");
			}
			catch(IOException e)
			{
				e.printStackTrace();	
				
				// A row whose picture could not be written is removed, so the listener is not told
				// of it.
				if(uri != null)
				{
					context.getContentResolver().delete(uri, null, null);
					uri = null;
				}
			}
			finally
			{
				// Runs on success and on failure: the file is closed, any live bitmaps are
				// recycled and the temp file is deleted.
				if(file != null)
				{
					try
					{
						// Also closes its channel.
						file.close();
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}
				}
				
				if(photo != null && !photo.isRecycled())
				{
					photo.recycle();
				}
				
				if(newOverlay != null && !newOverlay.isRecycled())
				{
					newOverlay.recycle();
				}
				
				if(scaledOverlay != null && !scaledOverlay.isRecycled())
				{
					scaledOverlay.recycle();
				}
				
				if(tempFile != null)
				{
					tempFile.delete();
				}
			}
		}
		
		return null;
	}
	
	protected void onPostExecute(Void unused)
	{
        super.onPostExecute(unused);
        
        if(progress != null)
        {
        	progress.dismiss();
        }
        
        // uri is non-null only when the insert and the JPEG write both succeeded.
        if((uri != null) && (listener != null))
        {
        	listener.onSave(uri);
        }
	}
}
