/*
 * A ViewGroup that measures every child against one cell width, then places child i at column i %
 * columns and row i / columns, centred in its cell. setGridSize changes the grid and requests a
 * new layout. columns and rows must be above 0, because both are divisors.
 */
package com.cm.launcher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out row by row in a grid of equal cells, each child centred in its cell.
 */
public class AllAppsGridLayout extends ViewGroup {
	private int columns = 4;
	private int rows = 1;

	public AllAppsGridLayout(Context context) {
		super(context);
	}

	public AllAppsGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGridSize(int columns, int rows) {
		this.columns = columns;
		this.rows = rows;
		requestLayout();
	}

	/**
	 * The columns share the width. A fixed height is shared by the rows; otherwise a row is as high
	 * as the highest child.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// AT_MOST lets a child be narrower than its cell but not wider: 480 px over 4 columns
		// allows up to 120 px. The height is left free.
		int cellWidth = MeasureSpec.makeMeasureSpec(width / columns, MeasureSpec.AT_MOST);
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int cellHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(cellWidth, unspecified);
			cellHeight = Math.max(cellHeight, child.getMeasuredHeight());
		}
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
				: cellHeight * rows;
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cellWidth = (r - l) / columns;
		// Rows share the final height, which may be an exact height rather than the one measured.
		int cellHeight = (b - t) / rows;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int x = i % columns * cellWidth + (cellWidth - child.getMeasuredWidth()) / 2;
			// Child 5 with 4 columns sits in column 1, row 1. A child bigger than its cell gets a
			// negative offset and spills over both sides.
			int y = i / columns * cellHeight + (cellHeight - child.getMeasuredHeight()) / 2;
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
		}
	}
}
