/*
 * Stand-in for the Socialize social-sharing SDK under com.socialize (a sign-in and posting
 * service that cannot be reached here): where a share goes and who posts it.
 */
package com.socialize.networks;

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
