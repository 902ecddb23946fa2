/*
 * Builds one toolbar entry: an icon and a label inside a clickable horizontal layout, the anchor,
 * which owns a DropMenu attached to it. Clicking the anchor either runs a listener supplied by the
 * caller or toggles the menu. Before opening, it asks the owning Toolbar to hide the previously
 * opened menu, so only one stays open. Menu entries are wrapped in a styled layout before being
 * handed to the DropMenu.
 */
package com.calvotro.ufo;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ToolbarItem {

	private ImageView icon;
	private TextView text;
	private ViewGroup anchor;
	private DropMenu menu;
	private Toolbar toolbar;
	private View.OnClickListener onClickListener;
	
	private LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	private LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	
	/**
	 * Delegates first, so the DropMenu exists before its width and item height are set.
	 */
	public ToolbarItem(Context context, int menuWidth, int itemHeight){
		this(context);
		
		menu.setWidth(menuWidth);
		menu.setItemHeight(itemHeight);
	}
	
	public ToolbarItem(Context context) {

		icon = new ImageView(context);
		text = new TextView(context);
		
		text.setTextColor(Color.WHITE);
		text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		

        icon.setPadding(0,0,0,0);
        text.setPadding(0,0,0,0);
        
        // The views keep these exact LayoutParams objects, which setPadding later mutates.
        icon.setLayoutParams(iconParams);
        text.setLayoutParams(textParams);
		
		anchor = new LinearLayout(context);
		anchor.addView(icon);
		anchor.addView(text);
		anchor.setBackgroundResource(R.drawable.toolbar_item_bg);
        
		menu = new DropMenu(context, anchor);
		
		anchor.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// A custom listener replaces the menu toggle entirely; a click then never shows
				// the menu.
				if(onClickListener != null) {
					onClickListener.onClick(v);
				}
				else {
					if(menu.isShowing()) {
						menu.hide();
					}
					else {
						// toolbar is set only by setToolbar, which Toolbar.addItem calls, so the
						// item must be added to a Toolbar before it is clicked without a custom
						// listener.
						toolbar.hideAllMenus();
						menu.show();
						
						// Record the last item opened so the toolbar can hide its menu later.
						toolbar.setLastItemOpen(ToolbarItem.this);
					}	
				}
			}
		});
	}
	
	/**
	 * Mutates the shared LayoutParams and requests a layout so the margins take effect. The label
	 * gets no left margin, so padding 4 leaves a 4 pixel gap between icon and label, not 8.
	 */
	public void setPadding(int padding) {
		iconParams.setMargins(padding, padding, padding, padding);
		textParams.setMargins(0, padding, padding, padding);
		anchor.requestLayout();
	}
	
	public ImageView getIcon() {
		return icon;
	}
	
	public DropMenu getMenu() {
		return menu;
	}

	public void setYOffset(int yOffset) {
		menu.setYOffset(yOffset);
	}
	
	public void setIconImageResource(int resId) {
		icon.setImageResource(resId);
	}
	
	public void setText(String text) {
		this.text.setText(text);
	}
	
	public void addMenuItem(ImageView icon, TextView text) {
		LinearLayout menuItem = new LinearLayout(icon.getContext());
		
		menuItem.setBackgroundResource(R.drawable.menu_item_bg);
		menuItem.addView(icon);
		menuItem.addView(text);
		menuItem.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		
		menu.addItem(menuItem);
	}
	
	public void addMenuItem(View item) {
		LinearLayout menuItem = new LinearLayout(item.getContext());
		
		menuItem.setBackgroundResource(R.drawable.menu_item_bg);
		menuItem.addView(item);
		menuItem.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		
		menu.addItem(menuItem);
	}

	protected void setToolbar(Toolbar toolbar) {
		this.toolbar = toolbar;
	}

	public void setItemOnClickListener(int item, View.OnClickListener onClickListener) {
		menu.setItemOnClickListener(item, onClickListener);
	}

	public ViewGroup getAnchor() {
		return anchor;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}
}
