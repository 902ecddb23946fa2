/*
 * Takes one picture off the UI thread and reports the JPEG bytes, an error or a timeout to a
 * callback on the UI thread. The worker waits on a one-count latch, which the picture callback or
 * destroy releases.
 */
package com.calvotro.ufo;

import android.hardware.Camera;
import android.os.AsyncTask;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PictureTaker extends AsyncTask<Void, Void, Void>
{
	Camera camera;
	long timeout;
	CountDownLatch timer;
	byte[] bytes;
	Throwable error;
	SafePictureCallback callback;
	
	public PictureTaker(Camera camera, long timeout, SafePictureCallback callback)
	{
		this.timeout = timeout;
		this.timer = new CountDownLatch(1);
		this.callback = callback;
		this.camera = camera; 
	}
	
	@Override
	protected Void doInBackground(Void... params)
	{
		try
		{
			camera.takePicture(null, null, new Camera.PictureCallback()
			{
				public void onPictureTaken(byte[] data, Camera camera)
				{
					bytes = data;
					timer.countDown();
				}
			});
			
			try
			{
				// A timeout, an interruption or destroy all leave bytes null, which onPostExecute
				// reports as a timeout.
				timer.await(timeout, TimeUnit.MILLISECONDS);
			}
			catch (InterruptedException e)
			{

			}
		}
		catch(Throwable t)
		{
			error = t;
		}

		return null;
	}
	
	protected void onPostExecute(Void result)
	{
		if(error != null)
		{
			callback.onError(error);
		}
		else if(bytes == null)
		{
			callback.onError(new Exception("Timeout waiting for camera"));
		}
		else
		{
			callback.onPictureTaken(bytes, camera);
		}
	}
	
	public void destroy()
	{
		// Releases the waiting worker early, ahead of the timeout.
		timer.countDown();
	}
}
