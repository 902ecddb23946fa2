/*
 * Registers a dialog with the context only when the context implements DialogRegister; any other
 * context is ignored.
 */
package com.calvotro.ufo;

import android.app.Dialog;
import android.content.Context;

import com.socialize.ui.dialog.DialogRegister;

public class DialogRegistration {

	public static void register(Context context, Dialog dialog) {
		if(context instanceof DialogRegister) {
			((DialogRegister)context).register(dialog);
		}
	}
}
