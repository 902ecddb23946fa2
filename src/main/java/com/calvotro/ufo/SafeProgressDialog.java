/*
 * Shows a progress dialog at once, registers it with its screen and hands it back so the caller
 * can dismiss it when the work ends.
 */
package com.calvotro.ufo;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog that is registered with its screen, which dismisses it when destroyed.
 */
public class SafeProgressDialog {

	public static ProgressDialog show(Context context, String title, String message) {
		ProgressDialog dialog = ProgressDialog.show(context, title, message);
		DialogRegistration.register(context, dialog);
		return dialog;
	}
}
