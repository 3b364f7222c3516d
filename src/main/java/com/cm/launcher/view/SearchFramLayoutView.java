/*
 * Builds a single full-width text child holding the platform search label and search icon, and
 * tints the text and the icon in one colour. The constructor applies the colour once, and
 * refreshColor applies it again after the colour changes.
 */
package com.cm.launcher.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cm.launcher.main.ui.SelectionConfig;

/**
 * Search box (icon and hint) in the search colour.
 */
public class SearchFramLayoutView extends FrameLayout {
	private final TextView searchBox;

	public SearchFramLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		searchBox = new TextView(context);
		searchBox.setText(android.R.string.search_go);
		searchBox.setGravity(Gravity.CENTER_VERTICAL);
		searchBox.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_search, 0, 0, 0);
		addView(searchBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		refreshColor();
	}

	/**
	 * Uses the colour being chosen (SelectionConfig) or else the stored one.
	 */
	public final void refreshColor() {
		int color = SelectionConfig.getSelectedColor(getContext(), "search_selected_color");
		searchBox.setTextColor(color);
		// Index 0 is the left drawable set in the constructor. mutate keeps the filter off other
		// views drawing the same resource, and SRC_IN paints the icon's shape a solid colour.
		searchBox.getCompoundDrawables()[0].mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
	}
}
