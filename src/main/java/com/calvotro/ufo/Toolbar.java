package com.calvotro.ufo;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Horizontal layout for containing a series of ToolbarItems. 
 */
public class Toolbar extends LinearLayout {

	private List<ToolbarItem> items;
	private ToolbarItem lastItemOpen = null;
	
	public Toolbar(Context context) {
		super(context);
		this.setOrientation(LinearLayout.HORIZONTAL);
		
		items = new LinkedList<ToolbarItem>();
	}
	
	/**
	 * Hides the menu of the last item opened in this toolbar.
	 */
	public void hideAllMenus() {
		// Only the most recently opened item is tracked, so at most one menu is hidden.
		if(lastItemOpen != null) {
			lastItemOpen.getMenu().hide();
		}
	}
	
	/**
	 * Adds the specified item to this toolbar.
	 */
	public void addItem(ToolbarItem item) {
		// The item needs its toolbar before it is clicked, since its click handler calls
		// hideAllMenus on it.
		item.setToolbar(this);
		this.addView(item.getAnchor());
		items.add(item);
	}

	/**
	 * Tells the toolbar the last item opened, so its menu can be hidden by hideAllMenus.
	 */
	protected void setLastItemOpen(ToolbarItem lastItemOpen) {
		this.lastItemOpen = lastItemOpen;
	}

	@Override
	protected void onDetachedFromWindow() {
		
		// Destroy the menu of each item in the toolbar
		for(ToolbarItem item : items) {
			// Each item's menu is destroyed while the toolbar is being detached, before the
			// superclass handles it.
			item.getMenu().destroy();
		}
		
		super.onDetachedFromWindow();
	}

}
