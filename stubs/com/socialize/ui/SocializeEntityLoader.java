/*
 * Stand-in for the Socialize social-sharing SDK under com.socialize (a sign-in and posting
 * service that cannot be reached here): the loader of a shared entity when it is opened.
 */
package com.socialize.ui;

import android.app.Activity;
import android.content.Context;

import com.socialize.entity.Entity;

public interface SocializeEntityLoader {
	public void loadEntity(Activity context, Entity entity);
	public boolean canLoad(Context context, Entity entity);
}
