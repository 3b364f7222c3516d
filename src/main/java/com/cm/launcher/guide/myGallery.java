/*
 * A Gallery whose fling moves exactly one item instead of a distance based on velocity, by turning
 * each fling into a single left or right D-pad key press.
 */
package com.cm.launcher.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class myGallery extends Gallery {
	public myGallery(Context context) {
		super(context);
	}

	public myGallery(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public myGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int kEvent;
		// A finger moving right maps to the left key, which selects the previous item. If the
		// start and end x are equal, the method returns false and leaves the fling unhandled.
		if (isScrollingLeft(e1, e2)) {
			kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
		} else if (isScrollingRight(e1, e2)) {
			kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
		} else {
			return false;
		}
		// Passes null as the KeyEvent.
		onKeyDown(kEvent, null);
		return true;
	}


	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}

	private boolean isScrollingRight(MotionEvent e1, MotionEvent e2) {
		return e2.getX() < e1.getX();
	}
}
