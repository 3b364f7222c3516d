package com.cm.launcher.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class DesktopMenuGridView extends GridView {
	public DesktopMenuGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Lets the grid take as much height as it needs so all rows are shown
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
		// largest size it can carry.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
