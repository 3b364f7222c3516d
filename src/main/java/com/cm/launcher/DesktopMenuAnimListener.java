/*
 * Handles a desktop-menu animation: at start the menu is made fully opaque, and at end it turns
 * INVISIBLE, which, unlike GONE, keeps its layout space.
 */
package com.cm.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class DesktopMenuAnimListener extends AnimatorListenerAdapter {
	DesktopMenuAnimListener(Launcher _launcher) {
		this.launcher = _launcher;
	}

	final Launcher launcher;

	public final void onAnimationEnd(Animator animation) {
		launcher.desktop_menu_rl.setVisibility(View.INVISIBLE);
	}

	public final void onAnimationStart(Animator animation) {
		launcher.desktop_menu_rl.setAlpha(1.0F);
	}
}
