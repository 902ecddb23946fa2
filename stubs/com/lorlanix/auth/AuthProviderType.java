/*
 * Stand-in for the social-sharing SDK under com.lorlanix (a sign-in and posting service that
 * cannot be reached here): the sign-in providers.
 */
package com.lorlanix.auth;

public enum AuthProviderType {
	FACEBOOK
}
