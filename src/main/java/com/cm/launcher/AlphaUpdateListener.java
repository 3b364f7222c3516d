/*
 * Runs on every animator frame; the animator must yield Float values, such as those from ofFloat,
 * or the cast throws.
 */
package com.cm.launcher;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Sets the view's alpha to the animated value.
 */
final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final View view;

	AlphaUpdateListener(View view) {
		this.view = view;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		view.setAlpha((Float) animation.getAnimatedValue());
	}
}
