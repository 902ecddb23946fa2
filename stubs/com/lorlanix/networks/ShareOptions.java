/*
 * Stand-in for the social-sharing SDK under com.lorlanix (a sign-in and posting service that
 * cannot be reached here): where a share goes and who posts it.
 */
package com.lorlanix.networks;

public class ShareOptions {
	private SocialNetwork[] shareTo;
	private boolean selfManaged;

	public void setShareTo(SocialNetwork... shareTo) {
		this.shareTo = shareTo;
	}

	public void setSelfManaged(boolean selfManaged) {
		this.selfManaged = selfManaged;
	}
}
