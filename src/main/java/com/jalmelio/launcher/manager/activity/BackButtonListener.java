/*
 * A click listener that finishes the ThemeWallpaper activity it was built with.
 */
package com.jalmelio.launcher.manager.activity;

import android.view.View;

/**
 * The back button of the wallpaper screen.
 */
final class BackButtonListener implements View.OnClickListener {
	final ThemeWallpaper wallpaper;

	BackButtonListener(ThemeWallpaper wallpaper) {
		this.wallpaper = wallpaper;
	}

	@Override
	public void onClick(View v) {
		wallpaper.finish();
	}
}
