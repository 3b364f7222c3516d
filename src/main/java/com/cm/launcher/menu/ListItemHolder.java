/*
 * Keeps the title, background container and style icon of one inflated list row, so
 * MenuListAdapter finds them once per view and reuses them when the row is recycled.
 */
package com.cm.launcher.menu;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ListItemHolder {
	@SuppressWarnings("hiding")
	final MenuListAdapter owner;
	TextView title;
	LinearLayout container;
	ImageView icon;
	
	ListItemHolder(MenuListAdapter owner) {
		this.owner = owner;
		this.title = null;
		this.container = null;
		this.icon = null;
	}
}
