/*
 * Stand-in for the Socialize social-sharing SDK under com.socialize (a sign-in and posting
 * service that cannot be reached here): the answers to a post.
 */
package com.socialize.networks;

import android.app.Activity;

public interface SocialNetworkListener {
	public void onError(Activity parent, SocialNetwork network, String message, Throwable error);
	public void onBeforePost(Activity parent, SocialNetwork network);
	public void onAfterPost(Activity parent, SocialNetwork network);
}
