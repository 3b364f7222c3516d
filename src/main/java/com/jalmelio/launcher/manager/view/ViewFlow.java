/*
 * Keeps a single child view, built from the adapter at an index that can grow without bound. That
 * index is mapped to dots by modulo itemCount and to banners by modulo the banner list size. Every
 * change of item goes through setSelection: swipes, the auto-flow Runnable on the main looper and
 * outside callers. setSelection rebuilds the child, moves the indicator and tells the listener.
 * Auto-flow stops on detach and starts again on attach while autoFlow is set.
 */
package com.jalmelio.launcher.manager.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.jalmelio.launcher.manager.activity.Theme_OnlineDetail;

import java.util.List;

/**
 * Banner pager: shows one adapter item at a time, pages by swipe or by itself every timeSpan ms,
 * keeps a CircleFlowIndicator in step, and opens the tapped banner's theme.
 */
public class ViewFlow extends AdapterView<Adapter> {

	/** Told after the shown item changed. */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter adapter;
	private int selected = 0;
	/**
	 * Starts at 1 and never drops below 1, so the modulo used for the indicator never divides by
	 * zero.
	 */
	private int itemCount = 1;
	private long timeSpan = 3000;
	private boolean autoFlow = false;
	private CircleFlowIndicator indicator;
	private ViewSwitchListener switchListener;
	private Context imageContext;
	private List imageData;
	private View current;
	private float downX;
	private final int touchSlop;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable flowTask = new Runnable() {
		public void run() {
			// selected only grows here, so the adapter must answer getView for positions past its
			// real count.
			setSelection(selected + 1);
			// Re-posts itself, so one startAutoFlow keeps paging until stopAutoFlow or a detach
			// removes the task.
			handler.postDelayed(this, timeSpan);
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		show();
	}

	@Override
	public View getSelectedView() {
		return current;
	}

	@Override
	public void setSelection(int position) {
		// Negative positions clamp to 0, so swiping back from the first item stays on it.
		selected = Math.max(position, 0);
		show();
		if (indicator != null) {
			// With 3 banners, for example, selection 7 lights dot 7 % 3 = 1.
			indicator.setCurrent(selected % itemCount);
		}
		if (switchListener != null) {
			// The listener gets the raw position, not the wrapped one.
			switchListener.onSwitched(current, selected);
		}
	}

	public void setOnSwitchListener(ViewSwitchListener listener) {
		this.switchListener = listener;
	}

	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void startAutoFlow() {
		autoFlow = true;
		// Removing any pending task first keeps at most one queued, so repeated calls never make
		// paging faster.
		handler.removeCallbacks(flowTask);
		handler.postDelayed(flowTask, timeSpan);
	}

	public void stopAutoFlow() {
		autoFlow = false;
		handler.removeCallbacks(flowTask);
	}

	public void setItemCount(int count) {
		this.itemCount = Math.max(count, 1);
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		this.indicator = indicator;
		// Call this after setItemCount, because a later count change is not passed on to the
		// indicator.
		indicator.setCount(itemCount);
		indicator.setCurrent(selected % itemCount);
	}

	/** The banner items; a tap opens the theme of the shown one. */
	public void setImageData(Context context, List data) {
		this.imageContext = context;
		this.imageData = data;
	}

	/** The one child is made again for each item, reusing the old view. */
	private void show() {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		View view = adapter.getView(selected, current, this);
		// When the adapter reused the old view, that view stays attached and only needs a new
		// layout pass.
		if (view != current) {
			removeAllViewsInLayout();
			// The InLayout variants request no layout of their own; the requestLayout below asks
			// for one explicitly.
			addViewInLayout(view, 0, generateDefaultLayoutParams(), true);
			current = view;
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (current != null) {
			// The child is always measured to exactly the pager's size.
			current.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (current != null) {
			current.layout(0, 0, right - left, bottom - top);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Every gesture is taken here, so child views never get touches; taps are handled in
		// onTouchEvent instead.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			// Stops a scrolling parent from taking over the swipe.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - downX;
			// A drag to the right beyond the touch slop goes back and a drag to the left goes
			// forward; anything shorter counts as a tap.
			if (dx > touchSlop) {
				setSelection(selected - 1);
			} else if (dx < -touchSlop) {
				setSelection(selected + 1);
			} else if (imageData != null && imageData.size() > 0) {
				// The tapped banner is found by wrapping the raw selection by the list size.
				// Selection 5 with 2 banners, for example, opens index 1.
				int index = selected % imageData.size();
				Theme_OnlineDetail.openBanner(imageContext, imageData.get(index), index);
			}
			if (autoFlow) {
				// Restarts the timer, so a full timeSpan passes after the user's swipe or tap
				// before the next automatic page.
				startAutoFlow();
			}
			break;
		}
		return true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoFlow) {
			startAutoFlow();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// autoFlow is left set, so attaching again resumes paging.
		handler.removeCallbacks(flowTask);
	}
}
