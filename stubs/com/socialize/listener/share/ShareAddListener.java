/*
 * Stand-in for the Socialize social-sharing SDK under com.socialize (a sign-in and posting
 * service that cannot be reached here): the answer to a share.
 */
package com.socialize.listener.share;

import com.socialize.entity.Share;
import com.socialize.error.SocializeException;

public interface ShareAddListener {
	public void onError(SocializeException error);
	public void onCreate(Share share);
}
