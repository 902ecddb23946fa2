/*
 * Stand-in for the Socialize social-sharing SDK under com.socialize (a sign-in and posting
 * service that cannot be reached here): the calls that the app makes on the service.
 */
package com.socialize;

import android.app.Activity;

import com.socialize.auth.AuthProviderType;
import com.socialize.entity.Entity;
import com.socialize.listener.SocializeAuthListener;
import com.socialize.listener.share.ShareAddListener;
import com.socialize.networks.ShareOptions;
import com.socialize.ui.SocializeEntityLoader;

public interface SocializeService {
	public void share(Activity context, Entity entity, String text, ShareOptions options, ShareAddListener listener);
	public boolean isAuthenticated(AuthProviderType providerType);
	public void authenticate(Activity context, AuthProviderType providerType, SocializeAuthListener listener);
	public void setEntityLoader(SocializeEntityLoader entityLoader);
}
