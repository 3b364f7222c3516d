package com.cm.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabWidget;

public class FocusOnlyTabWidget extends TabWidget {

	public FocusOnlyTabWidget(Context context) {
		super(context);
	}

	public FocusOnlyTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FocusOnlyTabWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Returns the index of the given tab view, or -1 if it is not a tab of this widget.
	 */
	public final int indexOfTab(View view) {
		// Matches by identity, not equals.
		for (int i = 0; i < getTabCount(); i++) {
			if (getChildTabViewAt(i) == view) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Moves focus from the widget to the selected tab. At least one tab must be selected, or
		// selected stays null.
		if (v == this && hasFocus && getTabCount() > 0) {
			View selected = null;
			for (int i = 0; i < getTabCount(); i++) {
				View position = getChildTabViewAt(i);
				if (position.isSelected()) {
					selected = position;
					break;
				}
			}
			// set focus on the selected tab so that we don't grab any unexpected view.
			selected.requestFocus();
		}
	}

}
