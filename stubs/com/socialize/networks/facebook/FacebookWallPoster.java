/*
 * Stand-in for the Socialize social-sharing SDK under com.socialize (a sign-in and posting
 * service that cannot be reached here): the wall poster. There is no network to post to: it reads the photo
 * through the activity's ContentResolver, as a post would, and reports the outcome.
 */
package com.socialize.networks.facebook;

import android.app.Activity;
import android.net.Uri;

import com.socialize.entity.Share;
import com.socialize.networks.SocialNetwork;
import com.socialize.networks.SocialNetworkListener;

import java.io.IOException;
import java.io.InputStream;

public class FacebookWallPoster {

	/**
	 * share and comment are ignored in this stub; the SDK sends them with the photo.
	 */
	public void postPhoto(Activity parent, Share share, String comment, Uri photoUri, SocialNetworkListener listener) {
		listener.onBeforePost(parent, SocialNetwork.FACEBOOK);

		try {
			InputStream in = parent.getContentResolver().openInputStream(photoUri);
			try {
				byte[] buffer = new byte[8192];
				while(in.read(buffer) >= 0) {
				}
			}
			finally {
				in.close();
			}
		}
		catch(IOException e) {
			listener.onError(parent, SocialNetwork.FACEBOOK, "Unable to read the photo", e);
			return;
		}

		listener.onAfterPost(parent, SocialNetwork.FACEBOOK);
	}
}
