/*
 * Shows a long toast with the text of the given string resource, resolved when the runnable runs.
 * The activity posts it with runOnUiThread, for example when no SD card is mounted.
 */
package com.cm.launcher.one_key_change_wallpaper;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
	final ActivityMarket_One_Change_Wallpaper activity;
	private final int messageResId;

	ToastRunnable(ActivityMarket_One_Change_Wallpaper activity, int messageResId) {
		this.activity = activity;
		this.messageResId = messageResId;
	}

	@Override
	public final void run() {
		final String message = activity.getResources().getString(
				this.messageResId);
		Toast.makeText(this.activity, message, Toast.LENGTH_LONG)
				.show();
	}
}
