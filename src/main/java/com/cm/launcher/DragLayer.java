/*
 * Root frame that routes touches in a fixed order. A press first checks for a widget resize frame,
 * which either starts a resize or goes away; then an active drag takes the gesture; then a press
 * outside an open folder closes it. Children with customPosition are laid out at absolute pixel
 * rects after normal frame layout, which lets drag images and the resize frame be moved or
 * animated freely. animateView moves, scales and fades any child.
 */
package com.cm.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

/**
 * The launcher's root view: holds the workspace, the hotseat, the drawer and open folders. A tap
 * outside an open folder closes it. It hands touches to the drag controller while a drag runs and
 * holds the resize frame of a widget.
 */
public class DragLayer extends FrameLayout {
	/**
	 * At most one frame; null when none is shown.
	 */
	private AppWidgetResizeFrame resizeFrame;
	/**
	 * True from a successful beginResize until the next up or cancel.
	 */
	private boolean resizing;
	/**
	 * The press point; each move resizes by the total offset from it.
	 */
	private float resizeDownX;
	private float resizeDownY;

	public DragLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * With customPosition set the child is laid out at x, y with width and height; the setters
	 * let an ObjectAnimator drive them.
	 */
	public static class LayoutParams extends FrameLayout.LayoutParams {
		public int x;
		public int y;
		public boolean customPosition;

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public int getWidth() {
			return width;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public int getHeight() {
			return height;
		}

		public void setX(int x) {
			this.x = x;
		}

		public int getX() {
			return x;
		}

		public void setY(int y) {
			this.y = y;
		}

		public int getY() {
			return y;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// super lays out every child first; custom children are then laid out again at their own
		// rect.
		super.onLayout(changed, l, t, r, b);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getLayoutParams() instanceof LayoutParams) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				if (lp.customPosition) {
					// lp.width and lp.height are used as pixel sizes, so MATCH_PARENT (-1) would
					// give an empty rect.
					child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
				}
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Any press while a frame exists either grabs a resize edge or removes the frame, so
		// tapping elsewhere dismisses it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && resizeFrame != null) {
			if (beginResize(ev)) {
				return true;
			}
			removeView(resizeFrame);
			resizeFrame = null;
		}
		DragController dragController = ((Launcher) getContext()).getWorkspace().mDragController;
		if (dragController.onInterceptTouchEvent(ev)) {
			// The intercepted event is forwarded here; without this the controller would miss the
			// event that starts the interception.
			dragController.onTouchEvent(ev);
			return true;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN && Launcher.mWorkspace != null) {
			Folder folder = Launcher.mWorkspace.getOpenFolder();
			if (folder != null) {
				Rect r = new Rect();
				getViewRectRelativeToSelf(folder, r);
				// A press outside the open folder closes it and is consumed, so the views
				// underneath never see it.
				if (!r.contains((int) ev.getX(), (int) ev.getY())) {
					((Launcher) getContext()).closeFolder();
					return true;
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	/** Drags go to the drag controller, a held handle of the resize frame resizes the widget. */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (resizing) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_MOVE) {
				// The offset is measured from the press, not from the last move.
				resizeFrame.applyDragDelta((int) (ev.getX() - resizeDownX), (int) (ev.getY() - resizeDownY));
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				// Up and cancel both commit, so an interrupted resize is still saved.
				commitResize();
			}
			// Every event is consumed while resizing.
			return true;
		}
		DragController dragController = ((Launcher) getContext()).getWorkspace().mDragController;
		if (dragController.isDragging()) {
			dragController.onTouchEvent(ev);
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** Shows a resize frame around the widget, in place of any other. */
	void addResizeFrame(ItemInfo info, WidgetHostView widget, CellLayout layout) {
		if (resizeFrame != null) {
			removeView(resizeFrame);
		}
		// The frame is added at 0x0 with a custom position; updateFrame runs right after it is
		// added.
		resizeFrame = new AppWidgetResizeFrame(getContext(), info, widget, layout, this);
		LayoutParams lp = new LayoutParams(0, 0);
		lp.customPosition = true;
		addView(resizeFrame, lp);
		resizeFrame.updateFrame(false);
	}

	/** A touch on an edge of the frame the widget may be resized along starts a resize. */
	private boolean beginResize(MotionEvent ev) {
		AppWidgetResizeFrame frame = resizeFrame;
		LayoutParams lp = (LayoutParams) frame.getLayoutParams();
		// Converted to frame-local coordinates; points on the border count as inside.
		int x = (int) ev.getX() - lp.x;
		int y = (int) ev.getY() - lp.y;
		if (x < 0 || y < 0 || x > lp.width || y > lp.height) {
			return false;
		}
		boolean horizontal = (frame.resizeMode & AppWidgetProviderInfo.RESIZE_HORIZONTAL) != 0;
		boolean vertical = (frame.resizeMode & AppWidgetProviderInfo.RESIZE_VERTICAL) != 0;
		// The grab band is minWidgetSize wide. Example: a 300 px frame with a 40 px band grabs the
		// left edge below x 40 and the right above 260; x 150 on a frame that resizes only
		// horizontally returns false.
		int edge = frame.minWidgetSize;
		frame.leftResizing = horizontal && x < edge;
		frame.rightResizing = horizontal && x > lp.width - edge;
		frame.topResizing = vertical && y < edge;
		frame.bottomResizing = vertical && y > lp.height - edge;
		if (!frame.leftResizing && !frame.rightResizing && !frame.topResizing && !frame.bottomResizing) {
			return false;
		}
		// The frame's geometry is saved and the cell deltas reset; maxCellDeltas gets the free
		// rows and columns around the widget, left, top, right, bottom.
		frame.originalX = lp.x;
		frame.originalY = lp.y;
		frame.originalWidth = lp.width;
		frame.originalHeight = lp.height;
		frame.cellDeltaX = 0;
		frame.cellDeltaY = 0;
		frame.cellLayout.getExpandabilityForView(frame.widgetView, frame.maxCellDeltas);
		resizeDownX = ev.getX();
		resizeDownY = ev.getY();
		resizing = true;
		return true;
	}

	/** Stores the widget's new cells and span, and fits the frame to it. */
	private void commitResize() {
		resizing = false;
		// The widget view's current cells and span are copied to its item and saved.
		CellLayout.LayoutParams lp = (CellLayout.LayoutParams) resizeFrame.widgetView.getLayoutParams();
		ItemInfo item = resizeFrame.itemInfo;
		item.cellX = lp.cellX;
		item.cellY = lp.cellY;
		item.spanX = lp.cellHSpan;
		item.spanY = lp.cellVSpan;
		LauncherModel.updateItem(getContext(), item);
		// Posted, so it runs on a later message after this touch event returns.
		post(new ResizeFrameDelayedRunnable(resizeFrame));
	}

	/** The view's bounds in this layer's coordinates. */
	public void getViewRectRelativeToSelf(View v, Rect r) {
		int[] loc = new int[2];
		// Both positions are window coordinates, and their difference is relative to this layer.
		// Example: layer at (0,75) and view at (40,275) give left 40, top 200. The measured size
		// is used, so an unmeasured view gives an empty rect.
		getLocationInWindow(loc);
		int x = loc[0];
		int y = loc[1];
		v.getLocationInWindow(loc);
		int left = loc[0] - x;
		int top = loc[1] - y;
		r.set(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
	}

	/**
	 * Moves the view from the rect from to the rect to, scaling it to finalScale and fading it to
	 * finalAlpha (to 0 at the end when fadeOut), then runs onComplete (may be null).
	 */
	public void animateView(final View view, Rect from, Rect to, final float finalAlpha, final float finalScale,
			int duration, final Interpolator motionInterpolator, final Interpolator alphaInterpolator,
			final Runnable onComplete, final boolean fadeOut) {
		// Motion starts from the current translation; only the difference between the rects is
		// used, not their absolute places.
		final float startX = view.getTranslationX();
		final float startY = view.getTranslationY();
		// Example: from.left 100 and to.left 250 give dx 150, so at m = 0.5 the view has moved 75
		// px.
		final int dx = to.left - from.left;
		final int dy = to.top - from.top;
		ValueAnimator anim = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(duration);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float t = ((Float) animation.getAnimatedValue()).floatValue();
				// A null interpolator means linear progress.
				float m = motionInterpolator == null ? t : motionInterpolator.getInterpolation(t);
				float a = alphaInterpolator == null ? t : alphaInterpolator.getInterpolation(t);
				view.setTranslationX(startX + dx * m);
				view.setTranslationY(startY + dy * m);
				// Scale and alpha start from 1, not from the view's current values.
				view.setScaleX(1.0F + (finalScale - 1.0F) * m);
				view.setScaleY(1.0F + (finalScale - 1.0F) * m);
				view.setAlpha(1.0F + (finalAlpha - 1.0F) * a);
			}
		});
		anim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// fadeOut forces alpha 0 at the end, whatever finalAlpha is.
				if (fadeOut) {
					view.setAlpha(0.0F);
				}
				if (onComplete != null) {
					// onAnimationEnd also runs after a cancel, so onComplete runs either way.
					onComplete.run();
				}
			}
		});
		anim.start();
	}
}
