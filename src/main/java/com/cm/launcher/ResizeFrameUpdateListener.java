/*
 * Requests a layout of the resize frame on every animation frame, so the layout param values
 * changed by updateFrame's animator take effect.
 */
package com.cm.launcher;

import android.animation.ValueAnimator;

final class ResizeFrameUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final AppWidgetResizeFrame frame;

	ResizeFrameUpdateListener(AppWidgetResizeFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		frame.requestLayout();
	}
}
