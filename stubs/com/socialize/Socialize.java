/*
 * Stand-in for the Socialize social-sharing SDK under com.socialize (a sign-in and posting
 * service that cannot be reached here): the entry point that hands out the one service.
 */
package com.socialize;

public class Socialize {
	private static final SocializeService instance = new SocializeServiceImpl();

	public static SocializeService getSocialize() {
		return instance;
	}
}
