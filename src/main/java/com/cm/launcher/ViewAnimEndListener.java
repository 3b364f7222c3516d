/*
 * Handles the callbacks for a view shown by an animation. Start makes the wallpaper visible,
 * clears the view's translation and makes it VISIBLE. Cancel only records a flag. End informs an
 * AnimatedLayout with false, hides the scroll indicator and dock divider when the workspace is not
 * shown on a non-large screen, and drops the view's layer.
 */
package com.cm.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

final class ViewAnimEndListener extends AnimatorListenerAdapter {

	ViewAnimEndListener(Launcher _launcher, View animView, Launcher _targetLauncher,
			ValueAnimator _animator, boolean showWs) {

		launcher = _launcher;
		view = animView;
		targetLauncher = _targetLauncher;
		animator = _animator;
		showWorkspace = showWs;
		cancelled = false;
	}

	final Launcher launcher;
	private final View view;
	private final Launcher targetLauncher;
	private final ValueAnimator animator;
	private final boolean showWorkspace;

	/**
	 * Animator calls onAnimationEnd after onAnimationCancel, so end sees this flag and skips the
	 * wallpaper update for a cancelled animation.
	 */
	boolean cancelled;

	@Override
	public final void onAnimationCancel(Animator animation) {
		cancelled = true;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		if ((view instanceof AnimatedLayout)) {
			((AnimatedLayout) view).onTransitionEnd(animator, false);
		}
		if ((!showWorkspace) && (!LauncherApplication.isScreenLarge())) {
			Launcher.mWorkspace.hideScrollingIndicator();
			launcher.hideDockDivider();
		}
		if (cancelled) {
		} else {
			launcher.updateWallpaperVisibility(true);
		}
		view.setLayerType(View.LAYER_TYPE_NONE, null);
	}

	@Override
	public final void onAnimationStart(Animator animation) {
		launcher.updateWallpaperVisibility(true);
		view.setTranslationX(0.0F);
		view.setTranslationY(0.0F);
		view.setVisibility(View.VISIBLE);
	}
}
