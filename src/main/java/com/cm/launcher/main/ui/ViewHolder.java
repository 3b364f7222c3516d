/*
 * Plain holder for one checkbox, one icon and one title view; it has no behavior.
 */
package com.cm.launcher.main.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
	public CheckBox checkBox;
	public ImageView icon;
	public TextView title;
}
