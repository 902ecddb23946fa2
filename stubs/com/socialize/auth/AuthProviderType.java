/*
 * Stand-in for the Socialize social-sharing SDK under com.socialize (a sign-in and posting
 * service that cannot be reached here): the sign-in providers.
 */
package com.socialize.auth;

public enum AuthProviderType {
	/**
	 * Only FACEBOOK is listed in this stub; the SDK lists more providers.
	 */
	FACEBOOK
}
