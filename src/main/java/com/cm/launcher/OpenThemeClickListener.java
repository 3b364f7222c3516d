/*
 * Click handler for the OpenTheme button: it hands the activity and its fromSource to
 * LauncherUtils.openGooglePlay, then finishes the activity.
 */
package com.cm.launcher;

import android.view.View;

import com.cm.launcher.main.ui.LauncherUtils;

/**
 * The button of the OpenTheme dialog: opens the locker's store page (tagged with the dialog's
 * "from") and closes the dialog.
 */
final class OpenThemeClickListener implements View.OnClickListener {
	final OpenTheme activity;

	OpenThemeClickListener(OpenTheme activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		LauncherUtils.openGooglePlay(activity, activity.fromSource);
		// Finished after the launch call returns, which is what closes the dialog.
		activity.finish();
	}
}
