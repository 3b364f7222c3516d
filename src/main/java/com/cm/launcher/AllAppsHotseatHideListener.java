/*
 * Finishes a hide animation of the all-apps hotseat. Once the animation ends, the view drops its
 * layer and becomes GONE, so it takes no layout space.
 */
package com.cm.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class AllAppsHotseatHideListener extends AnimatorListenerAdapter {
	AllAppsHotseatHideListener(Launcher _launcher) {
		this.launcher = _launcher;
	}

	final Launcher launcher;

	public final void onAnimationEnd(Animator animation) {
		launcher.mAllAppsHotseat.setLayerType(View.LAYER_TYPE_NONE, null);
		launcher.mAllAppsHotseat.setVisibility(View.GONE);
	}
}
