/*
 * Clears the all-apps hotseat's layer type when an animation ends; unlike the hide listener it
 * leaves visibility alone, so the view stays shown.
 */
package com.cm.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class AllAppsHotseatLayerResetListener extends AnimatorListenerAdapter {
	AllAppsHotseatLayerResetListener(Launcher _launcher) {
		this.launcher = _launcher;
	}

	final Launcher launcher;

	public final void onAnimationEnd(Animator animation) {
		launcher.mAllAppsHotseat.setLayerType(View.LAYER_TYPE_NONE, null);
	}
}
