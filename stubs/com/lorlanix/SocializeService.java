/*
 * Stand-in for the social-sharing SDK under com.lorlanix (a sign-in and posting service that
 * cannot be reached here): the calls that the app makes on the service.
 */
package com.lorlanix;

import android.app.Activity;

import com.lorlanix.auth.AuthProviderType;
import com.lorlanix.entity.Entity;
import com.lorlanix.listener.SocializeAuthListener;
import com.lorlanix.listener.share.ShareAddListener;
import com.lorlanix.networks.ShareOptions;
import com.lorlanix.ui.SocializeEntityLoader;

public interface SocializeService {
	public void share(Activity context, Entity entity, String text, ShareOptions options, ShareAddListener listener);
	public boolean isAuthenticated(AuthProviderType providerType);
	public void authenticate(Activity context, AuthProviderType providerType, SocializeAuthListener listener);
	public void setEntityLoader(SocializeEntityLoader entityLoader);
}
