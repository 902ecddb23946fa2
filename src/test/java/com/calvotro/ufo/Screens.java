/*
 * Test helpers that search a screen's views depth first for a type, click an item in the toolbar's
 * popup menu, and take the next activity a screen started.
 */
package com.calvotro.ufo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Finds views on a screen, opens its toolbar menu and reads what it started.
 */
class Screens {

	static <T extends View> T find(View root, Class<T> type) {
		// The root itself counts and children are searched in order, so the first match in
		// pre-order wins, and the result is null when there is none.
		if(type.isInstance(root)) {
			return type.cast(root);
		}
		if(root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for(int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if(found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static <T extends View> T find(Activity activity, Class<T> type) {
		return find(activity.getWindow().getDecorView(), type);
	}

	/**
	 * Opens the screen's toolbar menu and clicks its item at that position.
	 */
	static void clickMenuItem(Activity activity, int position) {
		find(activity, Toolbar.class).getChildAt(0).performClick();
		((ViewGroup) menu().getContentView()).getChildAt(position).performClick();
	}

	static PopupWindow menu() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static Intent started(Activity activity) {
		// Each call takes the next recorded intent off the queue, and returns null once none
		// remain.
		return shadowOf(activity).getNextStartedActivity();
	}
}
