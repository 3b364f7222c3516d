/*
 * Lets the user reorder the editor's pages by dragging. A long press records the start place and
 * switches touch handling into drag mode. While the finger moves, each new place under it starts a
 * slide of the start page toward that place; lifting or cancelling ends drag mode. The slide's
 * listener receives this grid and its adapter cast to ScreensAdapter, so the adapter set on this
 * grid must be a ScreensAdapter.
 */
package com.cm.launcher.screen.editer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * Grid of the screen editor: long-press a page, then drag it over another place; the page slides
 * there and the ScreensAdapter moves it when the slide ends.
 */
public class aiJalmeLioEditDestGridView extends GridView implements AdapterView.OnItemLongClickListener {
	/** toString() of the last slide started; only its end moves the page. */
	String lastAnimationId;
	int startPosition = -1;
	int dropPosition = -1;
	boolean isMoving;
	private boolean dragging;

	public aiJalmeLioEditDestGridView(Context context) {
		super(context);
		setOnItemLongClickListener(this);
	}

	public aiJalmeLioEditDestGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(this);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		dragging = true;
		startPosition = position;
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Before a long press, touches reach the grid as usual, which is how the long press itself
		// is detected.
		if (!dragging) {
			return super.onTouchEvent(event);
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_MOVE) {
			int position = pointToPosition((int) event.getX(), (int) event.getY());
			// No slide starts over the start place, outside every cell, or while isMoving is set.
			if (position != INVALID_POSITION && position != startPosition && !isMoving) {
				moveTo(position);
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			dragging = false;
		}
		// While dragging, every event is consumed, so the grid does not scroll under the finger.
		return true;
	}

	/** Slides the page at startPosition to the place of position. */
	final void moveTo(int position) {
		// getChildAt counts only visible children, so adapter positions are made relative to the
		// first visible one.
		View from = getChildAt(startPosition - getFirstVisiblePosition());
		View to = getChildAt(position - getFirstVisiblePosition());
		dropPosition = position;
		// The offset is the distance between the two cells. For example, a start cell at left 0
		// and a target at left 120 slides 120 px to the right.
		TranslateAnimation animation = new TranslateAnimation(0, to.getLeft() - from.getLeft(), 0,
				to.getTop() - from.getTop());
		animation.setDuration(200);
		animation.setAnimationListener(new GridAnimationListener(this, (ScreensAdapter) getAdapter()));
		lastAnimationId = animation.toString();
		from.startAnimation(animation);
	}
}
