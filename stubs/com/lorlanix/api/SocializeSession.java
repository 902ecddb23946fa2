/*
 * Stand-in for the social-sharing SDK under com.lorlanix (a sign-in and posting service that
 * cannot be reached here): the session that a sign-in gives.
 */
package com.lorlanix.api;

public class SocializeSession {
}
