/*
 * Attached to a fade animator; once the animation ends, the view's layer type goes back to none,
 * whatever layer it had while fading.
 */
package com.cm.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Drops the view's hardware layer once its fade has ended.
 */
final class AlphaAnimationEndListener extends AnimatorListenerAdapter {
	final View view;

	AlphaAnimationEndListener(View view) {
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		view.setLayerType(View.LAYER_TYPE_NONE, null);
	}
}
