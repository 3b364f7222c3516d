/*
 * Finishes the given activity when run; finishAfterDelay posts it on a Handler.
 */
package com.cm.launcher.one_key_change_wallpaper;

final class FinishRunnable implements Runnable {
	final ActivityMarket_One_Change_Wallpaper activity;

	FinishRunnable(ActivityMarket_One_Change_Wallpaper activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.finish();
	}
}
