/*
 * Stand-in for the social-sharing SDK under com.lorlanix (a sign-in and posting service that
 * cannot be reached here): the answer to a share.
 */
package com.lorlanix.listener.share;

import com.lorlanix.entity.Share;
import com.lorlanix.error.SocializeException;

public interface ShareAddListener {
	public void onError(SocializeException error);
	public void onCreate(Share share);
}
