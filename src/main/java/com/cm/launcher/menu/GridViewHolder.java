/*
 * Caches the label view of one inflated grid cell so recycled cells skip the lookup.
 */
package com.cm.launcher.menu;

import android.widget.TextView;

final class GridViewHolder {
	@SuppressWarnings("hiding")
	final MenuGridAdapter adapter;
	TextView label;
	
	GridViewHolder(MenuGridAdapter adapter) {
		this.adapter = adapter;
		this.label = null;
	}
}
