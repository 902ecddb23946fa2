/*
 * Builds alert dialogs from a title, a message and two optional buttons, registers each one with
 * DialogRegistration and shows it. The error and share-success forms are one-button shortcuts.
 */
package com.calvotro.ufo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Makes, registers and shows the app's alert dialogs, so that the screen dismisses them when it
 * is destroyed.
 */
public class DialogUtils {

	public static void makeDialog(Context context, String title, String message,
			DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no) {
		makeDialog(context, title, message, yes, no, "OK", "Cancel");
	}

	/**
	 * A null noText leaves out the negative button.
	 */
	public static void makeDialog(Context context, String title, String message,
			DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no,
			String yesText, String noText) {
		AlertDialog dialog = new AlertDialog.Builder(context)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(yesText, yes)
			.setNegativeButton(noText, no)
			.create();
		// The dialog is registered before show, so its screen knows about it from the moment it
		// appears.
		DialogRegistration.register(context, dialog);
		dialog.show();
	}

	public static void makeErrorDialog(Context context, String message) {
		// With null listeners, the single OK button just closes the dialog.
		makeDialog(context, "Error", message, null, null, "OK", null);
	}

	public static void makeShareSuccessDialog(Context context) {
		makeDialog(context, "Shared!", "Your photo has been posted to Facebook.", null, null, "OK", null);
	}
}
