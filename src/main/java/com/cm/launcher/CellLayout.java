/*
 * A fixed grid that places children by cell index and span rather than by their own size. A
 * boolean matrix tracks which cells are covered. onViewAdded and onViewRemoved keep the matrix in
 * step with the children, and setGridSize rebuilds it. onMeasure sizes each child exactly to span
 * times cell size, and onLayout places it at padding plus cell index times cell size, with no
 * gaps. Vacancy and expandability queries read only the matrix. onDraw paints the spring-loaded
 * tint and any folder rings under the children.
 */
package com.cm.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A desktop page, the hotseat row or a folder's content: a grid of countX x countY cells, each
 * child on the cells its LayoutParams name. Without an exact height the cells are square.
 */
public class CellLayout extends ViewGroup {
	/**
	 * The default 4x4 grid must match the 4x4 occupied array below; setGridSize changes both
	 * together.
	 */
	private int countX = 4;
	private int countY = 4;
	private int cellWidth;
	private int cellHeight;
	/**
	 * Indexed [x][y]; true where some child covers the cell. markCells is the only method that
	 * changes entries.
	 */
	private boolean[][] occupied = new boolean[4][4];
	/**
	 * Starts at 0, so no background is drawn until setBackgroundAlpha is called.
	 */
	private float backgroundAlpha;
	private float backgroundAlphaMultiplier = 1.0F;
	private final Paint backgroundPaint = new Paint();
	/** The folder rings shown on this layout. */
	final ArrayList<FolderRingAnimator> folderOuterRings = new ArrayList<FolderRingAnimator>();
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CellLayout(Context context) {
		this(context, null);
	}

	public CellLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		backgroundPaint.setColor(0xFFFFFFFF);
		ringPaint.setStyle(Paint.Style.STROKE);
		// A 3 dp stroke, e.g. 6 px at density 2.
		ringPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
		ringPaint.setColor(0xCCFFFFFF);
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public int cellX;
		public int cellY;
		public int cellHSpan;
		public int cellVSpan;

		public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
			// MATCH_PARENT only satisfies ViewGroup.LayoutParams; onMeasure ignores width and
			// height and uses the spans.
			super(MATCH_PARENT, MATCH_PARENT);
			this.cellX = cellX;
			this.cellY = cellY;
			this.cellHSpan = cellHSpan;
			this.cellVSpan = cellVSpan;
		}
	}

	/**
	 * The array is rebuilt and every child re-marked; children lying partly outside a smaller grid
	 * stay attached, and only their cells inside it are marked.
	 */
	void setGridSize(int x, int y) {
		countX = x;
		countY = y;
		occupied = new boolean[x][y];
		for (int i = 0; i < getChildCount(); i++) {
			markCellsOccupied(getChildAt(i));
		}
		requestLayout();
	}

	int getCountX() {
		return countX;
	}

	int getCountY() {
		return countY;
	}

	public int getCellWidth() {
		return cellWidth;
	}

	public int getCellHeight() {
		return cellHeight;
	}

	/**
	 * Zero because cells are laid edge to edge in onMeasure and onLayout.
	 */
	public int getWidthGap() {
		return 0;
	}

	public int getHeightGap() {
		return 0;
	}

	/** Adds the child on the given cells at index (-1: last); false if they leave the grid. */
	boolean addViewToCellLayout(View child, int index, int cellX, int cellY, int spanX, int spanY) {
		// Only the grid bounds are checked, not occupancy. Example: countX 4, cellX 3, spanX 2
		// gives 5 > 4, so false.
		if (cellX < 0 || cellY < 0 || cellX + spanX > countX || cellY + spanY > countY) {
			return false;
		}
		// addView then calls onViewAdded, which marks the new cells occupied.
		addView(child, index, new LayoutParams(cellX, cellY, spanX, spanY));
		return true;
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// When this is false, ViewGroup swaps in generateLayoutParams, which puts the child on
		// cell 0,0 with a 1x1 span.
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(0, 0, 1, 1);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(0, 0, 1, 1);
	}

	@Override
	public void onViewAdded(View child) {
		// The child is attached with its LayoutParams already set, so markCells can read its
		// cells.
		markCellsOccupied(child);
	}

	@Override
	public void onViewRemoved(View child) {
		markCellsUnoccupied(child);
	}

	void markCellsOccupied(View view) {
		markCells(view, true);
	}

	void markCellsUnoccupied(View view) {
		markCells(view, false);
	}

	private void markCells(View view, boolean value) {
		// The loops are clipped to the grid. Example: cellX -1 with span 2 in a 4-wide grid marks
		// only column 0.
		LayoutParams lp = (LayoutParams) view.getLayoutParams();
		for (int x = Math.max(0, lp.cellX); x < Math.min(countX, lp.cellX + lp.cellHSpan); x++) {
			for (int y = Math.max(0, lp.cellY); y < Math.min(countY, lp.cellY + lp.cellVSpan); y++) {
				occupied[x][y] = value;
			}
		}
	}

	/** The first cell, row by row, where spanX x spanY free cells start; null when there is none. */
	int[] findVacantCell(int spanX, int spanY) {
		// The loop bounds keep the whole block inside the grid. Example: a 2x2 span in a 4x4 grid
		// tries x and y from 0 to 2.
		for (int y = 0; y + spanY <= countY; y++) {
			for (int x = 0; x + spanX <= countX; x++) {
				if (isVacant(x, y, spanX, spanY)) {
					return new int[] { x, y };
				}
			}
		}
		// Also null when the span is larger than the grid, because the loops never run.
		return null;
	}

	boolean isVacant(int cellX, int cellY, int spanX, int spanY) {
		for (int x = cellX; x < cellX + spanX; x++) {
			for (int y = cellY; y < cellY + spanY; y++) {
				// Cells off the grid count as taken; a zero span skips the loops and counts as
				// vacant.
				if (x < 0 || y < 0 || x >= countX || y >= countY || occupied[x][y]) {
					return false;
				}
			}
		}
		return true;
	}

	int getVacantCount() {
		int count = 0;
		for (int x = 0; x < countX; x++) {
			for (int y = 0; y < countY; y++) {
				if (!occupied[x][y]) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * How many free cell rows or columns lie next to the view, in the order left, top, right,
	 * bottom.
	 */
	void getExpandabilityForView(View view, int[] expandability) {
		LayoutParams lp = (LayoutParams) view.getLayoutParams();
		expandability[0] = 0;
		// Counting stops at the first blocked column. Example: a view at cellX 2 with columns 1
		// and 0 free over all its rows gives 2.
		for (int x = lp.cellX - 1; x >= 0 && isVacant(x, lp.cellY, 1, lp.cellVSpan); x--) {
			expandability[0]++;
		}
		expandability[1] = 0;
		for (int y = lp.cellY - 1; y >= 0 && isVacant(lp.cellX, y, lp.cellHSpan, 1); y--) {
			expandability[1]++;
		}
		expandability[2] = 0;
		for (int x = lp.cellX + lp.cellHSpan; x < countX && isVacant(x, lp.cellY, 1, lp.cellVSpan); x++) {
			expandability[2]++;
		}
		expandability[3] = 0;
		for (int y = lp.cellY + lp.cellVSpan; y < countY && isVacant(lp.cellX, y, lp.cellHSpan, 1); y++) {
			expandability[3]++;
		}
	}

	/** The child covering the cell, or null. */
	View getChildAt(int cellX, int cellY) {
		// If children overlap, the first in child order wins.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			if (cellX >= lp.cellX && cellX < lp.cellX + lp.cellHSpan && cellY >= lp.cellY && cellY < lp.cellY + lp.cellVSpan) {
				return child;
			}
		}
		return null;
	}

	/** Drops the drag feedback (the folder rings). */
	void onDragExit() {
		// Every ring is removed, whichever cell it belongs to.
		folderOuterRings.clear();
		invalidate();
	}

	void clearDragOutlines() {
		invalidate();
	}

	/**
	 * The same ring added twice is drawn twice.
	 */
	void showFolderAccept(FolderRingAnimator fra) {
		folderOuterRings.add(fra);
		invalidate();
	}

	void setBackgroundAlpha(float alpha) {
		backgroundAlpha = alpha;
		invalidate();
	}

	void setBackgroundAlphaMultiplier(float multiplier) {
		backgroundAlphaMultiplier = multiplier;
		invalidate();
	}

	float getBackgroundAlpha() {
		return backgroundAlpha;
	}

	float getBackgroundAlphaMultiplier() {
		return backgroundAlphaMultiplier;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Integer division: 1080 px over 4 columns with no padding gives 270; any remainder stays
		// blank on the right.
		cellWidth = (width - getPaddingLeft() - getPaddingRight()) / countX;
		int height;
		// With an exact height the rows share it; otherwise cells are square, e.g. 4 rows of 270
		// give 1080 plus padding.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
			cellHeight = (height - getPaddingTop() - getPaddingBottom()) / countY;
		} else {
			cellHeight = cellWidth;
			height = cellHeight * countY + getPaddingTop() + getPaddingBottom();
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// Children are forced to their span size; their own width and height are ignored.
			child.measure(MeasureSpec.makeMeasureSpec(lp.cellHSpan * cellWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(lp.cellVSpan * cellHeight, MeasureSpec.EXACTLY));
		}
		// The width is taken as given even when the spec is not exact.
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int left = getPaddingLeft() + lp.cellX * cellWidth;
			int top = getPaddingTop() + lp.cellY * cellHeight;
			// The child's measured size is used, so onMeasure must have run with the current cell
			// size.
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}

	/** Spring-loaded pages show a light background; folder rings are drawn under the icons. */
	@Override
	protected void onDraw(Canvas canvas) {
		// The two factors multiply, and full alpha maps to 0x40 of 255. Example: 0.5 x 1.0 gives
		// 32.
		float alpha = backgroundAlpha * backgroundAlphaMultiplier;
		if (alpha > 0) {
			backgroundPaint.setAlpha((int) (alpha * 0x40));
			canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
		}
		for (FolderRingAnimator ring : folderOuterRings) {
			// At scale 1 the ring's diameter equals the shorter cell side, e.g. radius 135 for
			// 270x300 cells, centred on the cell.
			float radius = ring.scale * Math.min(cellWidth, cellHeight) / 2.0F;
			canvas.drawCircle(getPaddingLeft() + (ring.cellX + 0.5F) * cellWidth,
					getPaddingTop() + (ring.cellY + 0.5F) * cellHeight, radius, ringPaint);
		}
	}
}
