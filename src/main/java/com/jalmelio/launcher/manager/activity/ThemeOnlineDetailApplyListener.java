/*
 * Installed by updateDownloadState on the apply button when the theme file exists and the theme is
 * not applied.
 */
package com.jalmelio.launcher.manager.activity;

import android.view.View;

/**
 * Applies the downloaded theme unless an apply is running.
 */
final class ThemeOnlineDetailApplyListener implements View.OnClickListener {
	final Theme_OnlineDetail activity;

	ThemeOnlineDetailApplyListener(Theme_OnlineDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Taps while isApplying is true are dropped; applyFinished clears the flag.
		if (!activity.isApplying) {
			new ThemeApplyThread(activity).start();
		}
	}
}
