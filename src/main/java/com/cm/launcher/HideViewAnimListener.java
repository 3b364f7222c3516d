/*
 * Finishes a hide animation: on end it makes the wallpaper visible, sets the view GONE, tells an
 * AnimatedLayout that the transition ended with true, and drops the view's layer.
 */
package com.cm.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

final class HideViewAnimListener extends AnimatorListenerAdapter {

	HideViewAnimListener(Launcher _launcher, View view, Launcher _targetLauncher,
			ValueAnimator _animator) {
		launcher = _launcher;
		this.view = view;
		targetLauncher = _targetLauncher;
		animator = _animator;
	}

	final Launcher launcher;
	private final View view;
	private final Launcher targetLauncher;
	private final ValueAnimator animator;

	@Override
	public final void onAnimationEnd(Animator animation) {
		launcher.updateWallpaperVisibility(true);
		view.setVisibility(View.GONE);
		if ((this.view instanceof AnimatedLayout)) {
			((AnimatedLayout) this.view).onTransitionEnd(animator, true);
		}
		// The layer is cleared last, after the visibility change and transition callback, whether
		// or not the view is an AnimatedLayout.
		view.setLayerType(View.LAYER_TYPE_NONE, null);
	}
}
