/*
 * Stand-in for the social-sharing SDK under com.lorlanix (a sign-in and posting service that
 * cannot be reached here): what takes the dialogs that a screen shows.
 */
package com.lorlanix.ui.dialog;

import android.app.Dialog;

public interface DialogRegister {
	public void register(Dialog dialog);
}
