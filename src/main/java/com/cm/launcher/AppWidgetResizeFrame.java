/*
 * Draws a border with four drag handles around a workspace widget and turns handle drags into new
 * cell spans. The constructor reads the widget's resize mode and minimum spans, which become both
 * directions and 1x1 under free resize, and converts the 24dp handle size to pixels.
 * applyDragDelta clamps the drag to the drag layer and moves the frame's own layout params. Once a
 * drag covers about two thirds of a cell, it changes the widget's span and cell position in the
 * CellLayout. updateFrame fits the frame back around the widget, either at once or through a 150
 * ms animation that fades the handles in.
 */
package com.cm.launcher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cm.launcher.preference.LauncherPrefs;
import com.cm.launcher.preference.LayoutPreferences;
import com.cm.launcher.util.AppListUtils;

/**
 * Frame with drag handles shown around a widget while it is being resized.
 */
public final class AppWidgetResizeFrame extends FrameLayout {
    final int animationDuration = 150;
	private Launcher launcher;
	final int handleSizeDp = 24;
	final float minDelta = 0;
	/**
	 * Fraction of a cell a drag must exceed before the span changes by one step.
	 */
	final float snapThreshold = 0.66f;

	/**
	 * Current pixel drag along each axis, after the clamping in applyDragDelta.
	 */
	private int dragOffsetX;
	private int dragOffsetY;
	private int startX = 0;
	private int startY = 0;

	private DragLayer dragLayer;
	private Workspace workspace;
	ItemInfo itemInfo;
	CellLayout cellLayout;
	View widgetView;
	/**
	 * Smallest spans the widget may shrink to; both are 1 under free resize.
	 */
	private int minSpanX;
	private int minSpanY;
	/**
	 * AppWidgetProviderInfo resize flags; they decide which handles fade in during updateFrame.
	 */
	int resizeMode;
	/**
	 * Which edge is being dragged; left is checked before right and top before bottom, so at most
	 * one edge per axis takes effect.
	 */
	boolean leftResizing;
	boolean rightResizing;
	boolean topResizing;
	boolean bottomResizing;
	// starting size and position of resize frame
	int originalWidth;
	int originalHeight;
	int originalX;
	int originalY;
	/**
	 * Cells already added to (positive) or removed from the span during this drag, so each step
	 * counts only once against the pixel offset.
	 */
	int cellDeltaX;
	int cellDeltaY;
	// how far the widget may change in cells: left, top, right, bottom
	int[] maxCellDeltas = new int[4];
	ImageView leftHandle;
	ImageView rightHandle;
	ImageView topHandle;
	ImageView bottomHandle;

	/**
	 * Default insets that AppWidgetHostView applies; the frame surrounds the widget's content
	 * inside them.
	 */
	private int widgetPaddingLeft;
	private int widgetPaddingTop;
	private int widgetPaddingRight;
	private int widgetPaddingBottom;

	private int handleSizePx;
	// Twice the handle size; keeps the frame from collapsing while dragging.
	int minWidgetSize;

	public AppWidgetResizeFrame(Context context, ItemInfo itemInfo, WidgetHostView appWidget, CellLayout cellLayout,
			DragLayer dragLayer) {
		super(context);
		launcher = (Launcher) context;
		this.itemInfo = itemInfo;
		this.cellLayout = cellLayout;
		widgetView = appWidget;
		resizeMode = appWidget.getAppWidgetInfo().resizeMode;
		this.dragLayer = dragLayer;
		workspace = (Workspace) dragLayer.findViewById(R.id.workspace);
		int[] minSpan = launcher.getMinResizeSpanForWidget(appWidget.getAppWidgetInfo(), null);
		minSpanX = minSpan[0];
		minSpanY = minSpan[1];

		setBackgroundResource(R.drawable.widget_resize_frame_holo);
		setPadding(0, 0, 0, 0);

		leftHandle = new ImageView(context);
		leftHandle.setImageResource(R.drawable.widget_resize_handle_left);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.LEFT | Gravity.CENTER_VERTICAL);
		addView(leftHandle, lp);

		rightHandle = new ImageView(context);
		rightHandle.setImageResource(R.drawable.widget_resize_handle_right);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		addView(rightHandle, lp);

		topHandle = new ImageView(context);
		topHandle.setImageResource(R.drawable.widget_resize_handle_top);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		addView(topHandle, lp);

		bottomHandle = new ImageView(context);
		bottomHandle.setImageResource(R.drawable.widget_resize_handle_bottom);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		addView(bottomHandle, lp);

		// Get the default paddings for the hosted widget.
		Rect defaultPadding = AppWidgetHostView.getDefaultPaddingForWidget(context,
				appWidget.getAppWidgetInfo().provider, null);

		widgetPaddingLeft = defaultPadding.left;
		widgetPaddingTop = defaultPadding.top;
		widgetPaddingRight = defaultPadding.right;
		widgetPaddingBottom = defaultPadding.bottom;
		// Free resize replaces the provider's resize mode and minimum spans.
		if (LayoutPreferences.isFreeResize(context)) {
			resizeMode = AppWidgetProviderInfo.RESIZE_BOTH;
			minSpanX = minSpanY = 1;
		}

		// Handle size in pixels
		handleSizePx = (int) Math.ceil(launcher.getResources().getDisplayMetrics().density * handleSizeDp);
		minWidgetSize = (2 * handleSizePx);
	}

	/**
	 * dx and dy are total pixel drags since the resize began, applied to the saved original
	 * bounds; the frame stays inside the drag layer and no smaller than twice minWidgetSize.
	 */
	public final void applyDragDelta(int dx, int dy) {
		if (leftResizing) {
			// For example originalX 100, originalWidth 400 and minWidgetSize 96 limit dx to the
			// range -100 to 208.
			dragOffsetX = Math.max(-originalX, dx);
			dragOffsetX = Math.min(originalWidth - minWidgetSize * 2, dragOffsetX);
		} else if (rightResizing) {
			// Growth to the right stops at the drag layer's right edge.
			dragOffsetX = Math.min(dragLayer.getWidth() - (originalX + originalWidth), dx);
			dragOffsetX = Math.max(-originalWidth + minWidgetSize * 2, dragOffsetX);
		}
		if (topResizing) {
			dragOffsetY = Math.max(-originalY, dy);
			dragOffsetY = Math.min(originalHeight - minWidgetSize * 2, dragOffsetY);
		} else if (bottomResizing) {
			dragOffsetY = Math.min(dragLayer.getHeight() - (originalY + originalHeight), dy);
			dragOffsetY = Math.max(-originalHeight + minWidgetSize * 2, dragOffsetY);
		}
		DragLayer.LayoutParams lp = (DragLayer.LayoutParams) getLayoutParams();

		if (leftResizing) {
			// x and width change by the same amount in opposite directions, so the right edge
			// stays where it was.
			lp.x = originalX + dragOffsetX;
			lp.width = originalWidth - dragOffsetX;
		} else if (rightResizing) {
			lp.width = originalWidth + dragOffsetX;
		}
		if (topResizing) {
			lp.y = originalY + dragOffsetY;
			lp.height = originalHeight - dragOffsetY;
		} else if (bottomResizing) {
			lp.height = originalHeight + dragOffsetY;
		}
		int cellXInc = cellLayout.getCellWidth() + cellLayout.getWidthGap();
		int cellYInc = cellLayout.getCellHeight() + cellLayout.getHeightGap();
		// Cells the drag covers, less those already applied; with a 100 px cell step, a -170 px
		// drag and cellDeltaX 0, xInc is -1.7, which exceeds 0.66 and rounds to -2 steps.
		float xInc = ((float) dragOffsetX) / (cellXInc) - cellDeltaX;
		float yInc = ((float) dragOffsetY) / (cellYInc) - cellDeltaY;

		// Only step to a new cell once the drag covers most of one
		int xSteps = 0;
		if (Math.abs(xInc) > snapThreshold) {
			xSteps = Math.round(xInc);
		}
		int ySteps = 0;
		if (Math.abs(yInc) > snapThreshold) {
			ySteps = Math.round(yInc);
		}

		if (xSteps != 0 || ySteps != 0) {
			// The old cells are freed before the span changes, then marked again for the new span
			// once maxCellDeltas has been refreshed.
			cellLayout.markCellsUnoccupied(widgetView);
			CellLayout.LayoutParams cellLp = (CellLayout.LayoutParams) widgetView.getLayoutParams();
			int spanX = cellLp.cellHSpan;
			int spanY = cellLp.cellVSpan;
			int cellX = cellLp.cellX;
			int cellY = cellLp.cellY;
			int hSpanDelta = 0;
			int vSpanDelta = 0;
			int cellXDelta = 0;
			int cellYDelta = 0;

			// Moving left by n steps shifts cellX by -n and grows the span by n, each limited by
			// the free cells and by minSpanX; 2 steps with only 1 free cell give cellX -1, span +1
			// and cellDeltaX -1.
			if (leftResizing) {
				cellXDelta = Math.max(-maxCellDeltas[0], xSteps);
				cellXDelta = Math.min(spanX - minSpanX, cellXDelta);
				hSpanDelta = Math.min(maxCellDeltas[0], xSteps * -1);
				hSpanDelta = Math.max(-(spanX - minSpanX), hSpanDelta);
				cellDeltaX -= hSpanDelta;
			} else if (rightResizing) {
				// The right edge keeps cellX and changes only the span, within maxCellDeltas[2]
				// and minSpanX.
				hSpanDelta = Math.min(maxCellDeltas[2], xSteps);
				hSpanDelta = Math.max(-(spanX - minSpanX), hSpanDelta);
				cellDeltaX += hSpanDelta;
			}

			if (topResizing) {
				cellYDelta = Math.max(-maxCellDeltas[1], ySteps);
				cellYDelta = Math.min(spanY - minSpanY, cellYDelta);
				vSpanDelta = Math.min(maxCellDeltas[1], ySteps * -1);
				vSpanDelta = Math.max(-(spanY - minSpanY), vSpanDelta);
				cellDeltaY -= vSpanDelta;
			} else if (bottomResizing) {
				// Same as the right edge, using maxCellDeltas[3] and minSpanY.
				vSpanDelta = Math.min(maxCellDeltas[3], ySteps);
				vSpanDelta = Math.max(-(spanY - minSpanY), vSpanDelta);
				cellDeltaY += vSpanDelta;
			}

			if (leftResizing || rightResizing) {
				cellLp.cellHSpan = spanX + hSpanDelta;
				cellLp.cellX = cellX + cellXDelta;
			}
			if (topResizing || bottomResizing) {
				cellLp.cellVSpan = spanY + vSpanDelta;
				cellLp.cellY = cellY + cellYDelta;
			}
			// Refreshes how far each edge may still grow from the new span, ready for the next
			// step.
			cellLayout.getExpandabilityForView(widgetView, maxCellDeltas);
			cellLayout.markCellsOccupied(widgetView);

			widgetView.requestLayout();
		}
		requestLayout();
	}

	/**
	 * Computes bounds that surround the widget's content plus one handle size on each side, in
	 * drag layer coordinates; isFaded true animates to them and false jumps to them directly.
	 */
	public final void updateFrame(boolean isFaded) {
		int titleHeight = AppListUtils.getStatusBarHeight(launcher);
		DragLayer.LayoutParams borderParams = (DragLayer.LayoutParams) getLayoutParams();
		// The cell layout's offset inside the drag layer, less the workspace scroll, so the frame
		// follows the current page.
		int xOffset = cellLayout.getLeft() + cellLayout.getPaddingLeft() - workspace.getScrollX();
		int yOffset = cellLayout.getTop() + cellLayout.getPaddingTop() - workspace.getScrollY();
		int width = (2 * handleSizePx) + widgetView.getWidth() - widgetPaddingLeft - widgetPaddingRight;
		int height = (2 * handleSizePx) + widgetView.getHeight() - widgetPaddingTop - widgetPaddingBottom;
		int x = xOffset + (widgetView.getLeft() - handleSizePx) + widgetPaddingLeft;
		int y = widgetView.getTop() - handleSizePx + yOffset + widgetPaddingTop;
		// On API 19 and above, the status bar height is added while the bar is shown.
		if (Build.VERSION.SDK_INT >= 19) {
			if (!LauncherPrefs.isStatusbarHidden(launcher)) {
				// if 4.4
				y += titleHeight;
			}
		}
		if (y < 0) {
			// they have dragged the top edge above the workspace which is not
			// allowed
			height -= -y;
			y = 0;
		}
		if ((y + height) > dragLayer.getHeight()) {
			// they have dragged the bottom edge below the drag layer which is not
			// allowed
			height -= (y + height) - dragLayer.getHeight();
		}

		if (!isFaded) {
			borderParams.width = width;
			borderParams.height = height;
			borderParams.x = x;
			borderParams.y = y;
			leftHandle.setAlpha(1.0f);
			rightHandle.setAlpha(1.0f);
			topHandle.setAlpha(1.0f);
			bottomHandle.setAlpha(1.0f);
			requestLayout();
		} else {
			// Animates the layout param fields from their current values;
			// ResizeFrameUpdateListener requests a layout on each frame so each change becomes
			// visible.
			PropertyValuesHolder width1 = PropertyValuesHolder.ofInt("width", borderParams.width, width);
			PropertyValuesHolder height1 = PropertyValuesHolder.ofInt("height", borderParams.height, height);
			PropertyValuesHolder x1 = PropertyValuesHolder.ofInt("x", borderParams.x, x);
			PropertyValuesHolder y1 = PropertyValuesHolder.ofInt("y", borderParams.y, y);
			ObjectAnimator borderAlpha = ObjectAnimator.ofPropertyValuesHolder(borderParams, width1, height1, x1, y1);

			ObjectAnimator leftOA = ObjectAnimator.ofFloat(leftHandle, "alpha", 1.0f);
			ObjectAnimator rightOA = ObjectAnimator.ofFloat(rightHandle, "alpha", 1.0f);
			ObjectAnimator topOA = ObjectAnimator.ofFloat(topHandle, "alpha", 1.0f);
			ObjectAnimator bottomOA = ObjectAnimator.ofFloat(bottomHandle, "alpha", 1.0f);

			borderAlpha.addUpdateListener(new ResizeFrameUpdateListener(this));

			AnimatorSet animSet = new AnimatorSet();
			// Only the handles for edges the widget can resize are faded in.
			if (resizeMode == AppWidgetProviderInfo.RESIZE_VERTICAL) {
				animSet.playTogether(borderAlpha, topOA, bottomOA);
			} else if (resizeMode == AppWidgetProviderInfo.RESIZE_HORIZONTAL) {
				animSet.playTogether(borderAlpha, leftOA, rightOA);
			} else {
				animSet.playTogether(borderAlpha, leftOA, rightOA, topOA, bottomOA);
			}
			animSet.setDuration(animationDuration);
			animSet.start();
		}
	}
}
