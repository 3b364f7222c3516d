/*
 * Holds one grid cell's swatch and check mark views, stored as the cell's tag.
 */
package com.cm.launcher.setting.font;

import android.widget.ImageView;

final class ColorViewHolder {
	final ColorGridAdapter adapter;
	public ImageView colorSwatch;
	public ImageView checkMark;
	ColorViewHolder(ColorGridAdapter baseAdapter) {
		
		this.adapter = baseAdapter;
		
	}
}
