/*
 * Stand-in for the Socialize social-sharing SDK under com.socialize (a sign-in and posting
 * service that cannot be reached here): the SDK's error.
 */
package com.socialize.error;

public class SocializeException extends Exception {
	private static final long serialVersionUID = 1L;

	public SocializeException(String message) {
		super(message);
	}
}
