/*
 * Subclasses implement applyProgress; the animator must yield Floats. For example, t = 0.25
 * arrives as (0.75, 0.25), so the two fractions always add up to 1.
 */
package com.cm.launcher;

import android.animation.ValueAnimator;

/**
 * An animator update listener that hands the animated value t (a Float) on as (1 - t, t).
 */
abstract class AnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float t = ((Float) animation.getAnimatedValue()).floatValue();
		applyProgress(1.0F - t, t);
	}

	abstract void applyProgress(float startFraction, float endFraction);
}
