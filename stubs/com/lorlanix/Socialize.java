/*
 * Stand-in for the social-sharing SDK under com.lorlanix (a sign-in and posting service that
 * cannot be reached here): the entry point that hands out the one service.
 */
package com.lorlanix;

public class Socialize {
	private static final SocializeService instance = new SocializeServiceImpl();

	public static SocializeService getSocialize() {
		return instance;
	}
}
