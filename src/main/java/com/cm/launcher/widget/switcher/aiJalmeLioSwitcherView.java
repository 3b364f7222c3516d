/*
 * A horizontal row that preparePreview fills with five fixed platform icons and refreshColor
 * tints; release empties it. refreshColor reads the colour afresh each time, so calling it again
 * shows a changed choice.
 */
package com.cm.launcher.widget.switcher;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cm.launcher.main.ui.SelectionConfig;

/**
 * Preview of the one-key switch widget: a row of switch icons in the switch colour.
 */
public class aiJalmeLioSwitcherView extends LinearLayout {
	private static final int[] ICONS = { android.R.drawable.stat_sys_data_bluetooth,
			android.R.drawable.ic_menu_mylocation, android.R.drawable.ic_lock_silent_mode,
			android.R.drawable.ic_menu_rotate, android.R.drawable.ic_lock_lock };

	public aiJalmeLioSwitcherView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public final void preparePreview() {
		// Cleared first, so repeated calls rebuild the row instead of adding a second set.
		removeAllViews();
		for (int icon : ICONS) {
			ImageView toggle = new ImageView(getContext());
			toggle.setImageResource(icon);
			// Width 0 with weight 1 gives each icon an equal share: 500 px over five icons is 100
			// px each.
			addView(toggle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		refreshColor();
	}

	/**
	 * Tints the icons with the chosen colour (SelectionConfig while choosing, else the stored one).
	 */
	public final void refreshColor() {
		int color = SelectionConfig.getSelectedColor(getContext(), "switch_selected_color");
		// Every child is taken to be an ImageView from preparePreview; before that runs there are
		// no children, and nothing is tinted.
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setColorFilter(color, PorterDuff.Mode.SRC_IN);
		}
	}

	public final void release() {
		removeAllViews();
	}
}
