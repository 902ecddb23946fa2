/*
 * Stand-in for the Socialize social-sharing SDK under com.socialize (a sign-in and posting
 * service that cannot be reached here): what takes the dialogs that a screen shows.
 */
package com.socialize.ui.dialog;

import android.app.Dialog;

public interface DialogRegister {
	public void register(Dialog dialog);
}
