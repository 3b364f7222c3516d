/*
 * Handles a search widget click: it sends an analytics event, calls closeFolder, then requests
 * search through addSearchRequestedFromLayout with a null argument.
 */
package com.cm.launcher;

import android.view.View;

import com.google.analytics.tracking.android.MapBuilder;

final class SearchClickListener implements View.OnClickListener {
	SearchClickListener(Launcher _launcher) {
		launcher = _launcher;
	}

	final Launcher launcher;

	@Override
	public final void onClick(View view) {
		LauncherApplication.getGaTracker().send(
				MapBuilder.createEvent("ui_set", "click", "Widget_Click_Search", Long.valueOf(117L)).build());
		launcher.closeFolder();
		launcher.addSearchRequestedFromLayout(null);
	}
}
