/*
 * Holds the title and background container of one SelectableMenuAdapter row, found once per
 * inflated view.
 */
package com.cm.launcher.menu;

import android.widget.LinearLayout;
import android.widget.TextView;

final class SelectableItemHolder {
	@SuppressWarnings("hiding")
	final SelectableMenuAdapter owner;
	TextView title;
	LinearLayout container;
	
	SelectableItemHolder(SelectableMenuAdapter owner) {
		this.owner = owner;
		this.title = null;
		this.container = null;
	}
}
