/*
 * Shows a vertical list of views in a popup that drops below an anchor view. Each item gets the
 * same item height, and the popup height is the item count times that height. The width is fixed
 * by the four-argument constructor or by setWidth, and otherwise wraps the content. Listeners
 * installed through setItemOnClickListener hide the popup before running the caller's handler.
 */
package com.calvotro.ufo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class DropMenu {


	/** MEMBER VARIABLES */
	private View anchor;
	private PopupWindow window;
	private LinearLayout list;
	/**
	 * Sum of item heights. addItem adds one itemHeight, and calculateHeight recounts from the
	 * children after itemHeight changes.
	 */
	private int height;
	private int width;
	private int itemHeight;
	private boolean showing = false;
	private boolean fixedWidth = false;
	private int yOffset = 0;
	
	
	public DropMenu(Context context, View anchor) {
		this.anchor = anchor;
		list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		list.setLayoutParams(params);
		window = new PopupWindow(context);
		window.setContentView(list);
		// Default item height in pixels, kept until the four-argument constructor or setItemHeight
		// changes it.
		itemHeight = 50;
	}
	
	public DropMenu(Context context, View anchor, int width, int itemHeight) {
		this(context, anchor);		
		this.width = width;
		this.itemHeight = itemHeight;
		this.fixedWidth = true;
	}
	
	public void show() {
		showing = true;
		window.showAsDropDown(anchor, 0, yOffset);
		// The popup gets the computed width and height only through update, so update runs right
		// after it is shown.
		update();
	}
	
	public void update() {
		int w = this.width;
		// Without a fixed width, the popup wraps the list, which wraps its widest item.
		if(!fixedWidth) w = LayoutParams.WRAP_CONTENT;
		window.update(anchor, w, height);
	}
	
	public void hide() {
		showing = false;
		window.dismiss();
	}
	
	public void destroy() {
		hide();
		window.setContentView(null);
	}
	
	public boolean isShowing() {
		return showing;
	}
	
	protected void calculateHeight() {
		height = 0;
		int count = list.getChildCount();
		for(int i=0;i<count;i++) height += itemHeight;
	}
	
	public void addItem(View item) {
		height += itemHeight;
		int w = width;
		// Without a fixed width, each item fills the list's width, so all rows match the widest
		// one.
		if(!fixedWidth) w = LayoutParams.MATCH_PARENT;
		LayoutParams params = new LinearLayout.LayoutParams(w, itemHeight);
		item.setLayoutParams(params);
		list.addView(item);
	}
	
	public void setItemOnClickListener(int position, final View.OnClickListener onClickListener) {
		// position must index an item already added, and that item must be a ViewGroup, or the
		// cast or the call fails.
		ViewGroup item = (ViewGroup) list.getChildAt(position);
		item.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				hide();
				onClickListener.onClick(view);
			}
		});
	}
	
	public void setYOffset(int yOffset) {
		this.yOffset = yOffset;
	}
	
	public void setWidth(int width) {
		this.width = width;
		fixedWidth = true;
		update();
	}
	
	public void setItemHeight(int itemHeight) {
		this.itemHeight = itemHeight;
		calculateHeight();
		update();
	}
	
}
