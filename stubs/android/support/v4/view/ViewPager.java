// Stand-in for the support library ViewPager (obfuscated members): a plain paging ViewGroup, one page shown at a time.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class ViewPager extends ViewGroup {
	private v adapter;
	private Object[] items = new Object[0];
	private int current;
	private int limit = 1;
	private Z listener;
	private final int touchSlop;
	private float downX;
	private float downY;
	private boolean dragging;

	public ViewPager(Context context) {
		this(context, null);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** setAdapter */
	public void a(v newAdapter) {
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null) {
				adapter.b(this, i);
			}
		}
		adapter = newAdapter;
		current = 0;
		items = new Object[newAdapter == null ? 0 : newAdapter.b()];
		populate();
	}

	/** setCurrentItem: shows page item and tells the listener when it changed */
	public void a(int item) {
		if (items.length == 0) {
			return;
		}
		item = Math.max(0, Math.min(item, items.length - 1));
		if (item != current) {
			current = item;
			populate();
			if (listener != null) {
				listener.a(item);
			}
		}
		scrollTo(current * getWidth(), 0);
	}

	/** setOnPageChangeListener */
	public void a(Z l) {
		listener = l;
	}

	/** setOffscreenPageLimit */
	public void b(int pages) {
		limit = Math.max(1, pages);
		populate();
	}

	/** Pages within limit of the current one exist; others are destroyed. */
	private void populate() {
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < items.length; i++) {
			boolean keep = Math.abs(i - current) <= limit;
			if (keep && items[i] == null) {
				items[i] = adapter.a(this, i);
			} else if (!keep && items[i] != null) {
				adapter.b(this, i);
				items[i] = null;
			}
		}
		requestLayout();
	}

	private int pageOf(View child) {
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null && adapter.a(child, items[i])) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
	}

	/** Page p sits at p widths to the right; scrollX = current * width shows the current page. */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int page = pageOf(child);
			if (page < 0) {
				child.layout(0, 0, 0, 0);
				continue;
			}
			int x = page * width + getPaddingLeft();
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
		}
		if (!dragging) {
			scrollTo(current * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float dx = Math.abs(ev.getX() - downX);
			dragging = dx > touchSlop && dx > Math.abs(ev.getY() - downY);
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (items.length == 0) {
			return false;
		}
		float dx = ev.getX() - downX;
		int width = getWidth();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			dragging = true;
			int x = (int) (current * width - dx);
			scrollTo(Math.max(0, Math.min(x, (items.length - 1) * width)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			if (dx > width / 4) {
				a(current - 1);
			} else if (dx < -width / 4) {
				a(current + 1);
			}
			scrollTo(current * width, 0);
			break;
		}
		return true;
	}
}
