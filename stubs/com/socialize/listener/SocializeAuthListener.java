/*
 * Stand-in for the Socialize social-sharing SDK under com.socialize (a sign-in and posting
 * service that cannot be reached here): the answer to a sign-in.
 */
package com.socialize.listener;

import com.socialize.api.SocializeSession;
import com.socialize.error.SocializeException;

public interface SocializeAuthListener {
	public void onError(SocializeException error);
	public void onCancel();
	public void onAuthSuccess(SocializeSession session);
	public void onAuthFail(SocializeException error);
}
