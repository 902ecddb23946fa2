/*
 * Stand-in for the Socialize social-sharing SDK under com.socialize (a sign-in and posting
 * service that cannot be reached here): a share of an entity with its text.
 */
package com.socialize.entity;

public class Share {
	private final Entity entity;
	private final String text;

	public Share(Entity entity, String text) {
		this.entity = entity;
		this.text = text;
	}
}
