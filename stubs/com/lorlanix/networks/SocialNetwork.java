/*
 * Stand-in for the social-sharing SDK under com.lorlanix (a sign-in and posting service that
 * cannot be reached here): the networks that can be posted to.
 */
package com.lorlanix.networks;

public enum SocialNetwork {
	FACEBOOK
}
