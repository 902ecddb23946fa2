/*
 * Stand-in for the social-sharing SDK under com.lorlanix (a sign-in and posting service that
 * cannot be reached here): the answer to a sign-in.
 */
package com.lorlanix.listener;

import com.lorlanix.api.SocializeSession;
import com.lorlanix.error.SocializeException;

public interface SocializeAuthListener {
	public void onError(SocializeException error);
	public void onCancel();
	public void onAuthSuccess(SocializeSession session);
	public void onAuthFail(SocializeException error);
}
