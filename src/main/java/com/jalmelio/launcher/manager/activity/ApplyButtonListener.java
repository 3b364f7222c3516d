package com.jalmelio.launcher.manager.activity;

import android.view.View;

/**
 * The back button of the wallpaper screen.
 */
final class ApplyButtonListener implements View.OnClickListener {
	final ThemeWallpaper wallpaper;

	ApplyButtonListener(ThemeWallpaper wallpaper) {
		this.wallpaper = wallpaper;
	}

	@Override
	public void onClick(View v) {
		wallpaper.finish();
	}
}
