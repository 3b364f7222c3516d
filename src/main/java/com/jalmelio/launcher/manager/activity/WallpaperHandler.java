/*
 * Shows a wallpaper download on ThemeWallpaper, where the message code picks how the loading
 * frame, the clip level and the action button change.
 */
package com.jalmelio.launcher.manager.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cm.launcher.R;

/**
 * The wallpaper download on ThemeWallpaper: 3 started (progress shown), 2 more bytes (the clip
 * grows), 5 length unknown (no progress), 4 done (the button now sets the wallpaper).
 */
final class WallpaperHandler extends Handler {
	final ThemeWallpaper wallpaper;

	WallpaperHandler(ThemeWallpaper wallpaper) {
		this.wallpaper = wallpaper;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			wallpaper.loadingFrame.setVisibility(View.VISIBLE);
			wallpaper.clipBackground.setLevel(0);
			wallpaper.actionButton.setEnabled(false);
			break;
		case 2:
			// Skipped while the length is unknown, which would divide by zero; the long 10000L
			// keeps the product from overflowing, so 300 of 1200 bytes gives level 2500 of 10000.
			if (wallpaper.contentLength > 0) {
				wallpaper.clipBackground.setLevel((int) (wallpaper.downloadedSize * 10000L / wallpaper.contentLength));
			}
			break;
		case 5:
			wallpaper.loadingFrame.setVisibility(View.GONE);
			wallpaper.actionButton.setEnabled(true);
			break;
		case 4:
			// Level 10000 is the full clip range, so the bar shows complete even if the last
			// step-2 message rounded lower.
			wallpaper.clipBackground.setLevel(10000);
			wallpaper.loadingFrame.setVisibility(View.GONE);
			wallpaper.actionButton.setEnabled(true);
			wallpaper.actionButton.setText(wallpaper.getString(R.string.wallpaper_set));
			wallpaper.actionButton.setTextColor(Color.parseColor("#666666"));
			wallpaper.actionButton.setBackgroundResource(R.drawable.wallpaper_set_button_bg);
			wallpaper.actionButton.setTag("设为壁纸");
			break;
		}
	}
}
