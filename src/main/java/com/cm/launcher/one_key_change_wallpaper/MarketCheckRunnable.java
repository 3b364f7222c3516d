/*
 * Runs on the UI thread to offer the wallpaper store. It marks the activity as waiting for return,
 * then builds and shows a two-button dialog only when the store package is found.
 */
package com.cm.launcher.one_key_change_wallpaper;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cm.launcher.R;
import com.cm.launcher.main.ui.CustomDialog;

final class MarketCheckRunnable implements Runnable {
	final ActivityMarket_One_Change_Wallpaper activity;

	MarketCheckRunnable(ActivityMarket_One_Change_Wallpaper activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void run() {
		// This is set before the lookup, so even if no dialog appears, the activity still finishes
		// once it gains window focus.
		this.activity.waitingForReturn = true;
		PackageInfo info = null;
		try {
			info = activity.getPackageManager().getPackageInfo(
					"com.jalmelio.wallpaper", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		if (info != null) {
			CustomDialog dialog = new CustomDialog(activity).initDefaultLayout();
			if (dialog != null) {
				dialog.titleView.setText(R.string.information);
				dialog.messageView.setText(R.string.recommend_install_wallpaper_store);
				dialog.positiveButton.setOnClickListener(new OpenMarketClickListener(this, dialog));
				dialog.negativeButton.setOnClickListener(new DismissClickListener(this, dialog));
				dialog.show();
			}
		}
	}
}
