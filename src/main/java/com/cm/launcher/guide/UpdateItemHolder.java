/*
 * Caches the label, icon and container views of one update list row, so UpdateListAdapter can
 * rebind a recycled row without looking them up again.
 */
package com.cm.launcher.guide;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class UpdateItemHolder {
	 public TextView label;
	 public ImageView icon;
	 public LinearLayout container;

	 UpdateItemHolder(UpdateActivity activity) {
		 this.activity = activity;
	 }
	 private final UpdateActivity activity;
}
