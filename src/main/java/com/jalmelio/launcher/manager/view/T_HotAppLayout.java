/*
 * Turns adapter items eagerly into children of a plain LinearLayout, with no view recycling.
 */
package com.jalmelio.launcher.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * LinearLayout that shows every item of an adapter as a child, in order.
 */
public class T_HotAppLayout extends LinearLayout {

	public T_HotAppLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(Adapter adapter) {
		// Clears the old children first, so setting a new adapter rebuilds every row. A null
		// convert view means each item view is built fresh.
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
	}
}
