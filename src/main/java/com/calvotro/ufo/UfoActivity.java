/*
 * Base activity that collects dialogs registered through DialogRegister and dismisses them all
 * when the activity is destroyed.
 */
package com.calvotro.ufo;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.socialize.ui.dialog.DialogRegister;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class UfoActivity extends Activity implements DialogRegister  {

	private Set<Dialog> dialogs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The set is created here, so register works only after onCreate. The linked set ignores
		// duplicates and dismisses dialogs in registration order.
		dialogs = new LinkedHashSet<Dialog>();
	}
	
	@Override
	protected void onDestroy() {
		
		for(Dialog dlg : dialogs) {
			dlg.dismiss();
		}
		
		super.onDestroy();
	}
	
	@Override
	public void register(Dialog dialog) {
		dialogs.add(dialog);
	}
	
}
