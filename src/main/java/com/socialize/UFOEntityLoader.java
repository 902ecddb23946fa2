/*
 * Handles any entity by launching the app's main screen, ignoring which entity was given.
 */
package com.socialize;

import android.app.Activity;
import android.content.Context;

import com.socialize.entity.Entity;
import com.socialize.ui.SocializeEntityLoader;
import com.socialize.util.DefaultAppUtils;

public class UFOEntityLoader implements SocializeEntityLoader {

	public void loadEntity(Activity context, Entity key) {
		DefaultAppUtils.launchMainApp(context);
	}

	/**
	 * Returns true for every context and entity, so none is refused.
	 */
	public boolean canLoad(Context context, Entity key) {
		return true;
	}
}
