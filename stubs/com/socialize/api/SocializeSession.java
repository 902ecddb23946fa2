/*
 * Stand-in for the Socialize social-sharing SDK under com.socialize (a sign-in and posting
 * service that cannot be reached here): the session that a sign-in gives.
 */
package com.socialize.api;

public class SocializeSession {
}
