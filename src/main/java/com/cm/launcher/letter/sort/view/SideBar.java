/*
 * Draws 27 index entries evenly down the view and maps a touch's y to one of them. chosen is
 * shared by onTouchEvent and onDraw, so the touched entry is drawn blue. The listener fires only
 * when the entry under the finger changes, not on every move.
 */
package com.cm.launcher.letter.sort.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Letter index: "#" and A to Z down its height. The letter under the finger shows in hintView and
 * goes to the listener; hintView hides a moment after the finger leaves.
 */
public class SideBar extends View {
	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	/** Shows the letter being touched; set by whoever places the bar. */
	public TextView hintView;
	private OnLetterChangedListener listener;
	/**
	 * -1 means no entry is touched, so every entry is drawn grey.
	 */
	private int chosen = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		// 12 sp converted to pixels, so the letters follow the user's font scale.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnLetterChangedListener(OnLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float height = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == chosen ? Color.BLUE : Color.GRAY);
			// Each entry gets an equal slot, and its baseline sits half a text size below the
			// slot's middle, roughly centring the letter. For example, a 540 px tall view gives 20
			// px slots.
			canvas.drawText(LETTERS[i], getWidth() / 2f, height * i + (height + paint.getTextSize()) / 2, paint);
		}
	}

	/**
	 * index given to the listener: the letter's place in the bar.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			chosen = -1;
			// Posted through the view, so it runs on the UI thread 500 ms after the finger lifts.
			postDelayed(new DismissHintTask(this), 500);
		} else {
			// y becomes a slot index, clamped to 0..26 so that a finger dragged above or below the
			// bar stays on the first or last entry. Example: height 540 and y 100 give (int)(100 /
			// 540 * 27) = 5, which is "E".
			int i = Math.max(0, Math.min(LETTERS.length - 1, (int) (event.getY() / getHeight() * LETTERS.length)));
			if (i != chosen) {
				chosen = i;
				// hintView and the listener must both be set before the first touch.
				hintView.setText(LETTERS[i]);
				hintView.setVisibility(View.VISIBLE);
				listener.onLetterChanged(LETTERS[i], i);
			}
		}
		// Redraws to move or clear the blue highlight.
		invalidate();
		return true;
	}
}
