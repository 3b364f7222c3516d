package com.cm.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The row of icons under the desktop pages (container -200): one CellLayout of five cells, the
 * middle one holding the drawer button.
 */
public class Hotseat extends FrameLayout {
	static final int ALL_APPS_CELL = 2;
	private final CellLayout content;

	public Hotseat(Context context, AttributeSet attrs) {
		super(context, attrs);
		content = new CellLayout(context);
		content.setGridSize(5, 1);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public CellLayout getLayout() {
		return content;
	}
}
