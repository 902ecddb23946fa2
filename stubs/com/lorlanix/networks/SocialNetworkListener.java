/*
 * Stand-in for the social-sharing SDK under com.lorlanix (a sign-in and posting service that
 * cannot be reached here): the answers to a post.
 */
package com.lorlanix.networks;

import android.app.Activity;

public interface SocialNetworkListener {
	public void onError(Activity parent, SocialNetwork network, String message, Throwable error);
	public void onBeforePost(Activity parent, SocialNetwork network);
	public void onAfterPost(Activity parent, SocialNetwork network);
}
