/*
 * Stand-in for the Socialize social-sharing SDK under com.socialize (a sign-in and posting
 * service that cannot be reached here): the service. A share is made here and handed back at once; sign-in
 * cannot be had, so authenticate() succeeds and the provider counts as signed in from then on.
 */
package com.socialize;

import android.app.Activity;

import com.socialize.api.SocializeSession;
import com.socialize.auth.AuthProviderType;
import com.socialize.entity.Entity;
import com.socialize.entity.Share;
import com.socialize.error.SocializeException;
import com.socialize.listener.SocializeAuthListener;
import com.socialize.listener.share.ShareAddListener;
import com.socialize.networks.ShareOptions;
import com.socialize.networks.facebook.FacebookWallPoster;
import com.socialize.ui.SocializeEntityLoader;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SocializeServiceImpl implements SocializeService {

	/**
	 * Holds the SDK's objects by bean name.
	 */
	public static class Container {
		private final Map<String, Object> beans = new HashMap<String, Object>();

		/**
		 * Only facebookWallPoster is registered here, so any other bean name gives null, whereas
		 * the SDK's container holds its other objects too.
		 */
		public Object getBean(String name) {
			return beans.get(name);
		}
	}

	private final Container container = new Container();
	private final Set<AuthProviderType> authenticated = EnumSet.noneOf(AuthProviderType.class);
	private SocializeEntityLoader entityLoader;

	public SocializeServiceImpl() {
		container.beans.put("facebookWallPoster", new FacebookWallPoster());
	}

	public Container getContainer() {
		return container;
	}

	public void share(Activity context, Entity entity, String text, ShareOptions options, ShareAddListener listener) {
		if(entity.getKey() == null || entity.getKey().length() == 0) {
			listener.onError(new SocializeException("The entity has no key"));
		}
		else {
			listener.onCreate(new Share(entity, text));
		}
	}

	public boolean isAuthenticated(AuthProviderType providerType) {
		return authenticated.contains(providerType);
	}

	public void authenticate(Activity context, AuthProviderType providerType, SocializeAuthListener listener) {
		authenticated.add(providerType);
		listener.onAuthSuccess(new SocializeSession());
	}

	public void setEntityLoader(SocializeEntityLoader entityLoader) {
		this.entityLoader = entityLoader;
	}
}
