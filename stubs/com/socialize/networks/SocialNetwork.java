/*
 * Stand-in for the Socialize social-sharing SDK under com.socialize (a sign-in and posting
 * service that cannot be reached here): the networks that can be posted to.
 */
package com.socialize.networks;

public enum SocialNetwork {
	/**
	 * Only FACEBOOK is listed in this stub; the SDK lists more networks.
	 */
	FACEBOOK
}
