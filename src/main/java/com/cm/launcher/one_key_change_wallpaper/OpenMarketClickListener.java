/*
 * Handles the dialog's positive button. It clears waitingForReturn, closes the dialog, starts the
 * store's main activity by explicit component, and finishes this activity 100 ms later.
 */
package com.cm.launcher.one_key_change_wallpaper;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.cm.launcher.main.ui.CustomDialog;

final class OpenMarketClickListener implements View.OnClickListener {
	final MarketCheckRunnable parent;
	private final CustomDialog dialog;

	OpenMarketClickListener(MarketCheckRunnable parent, CustomDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// Clearing the flag keeps onWindowFocusChanged from scheduling a second finish.
		this.parent.activity.waitingForReturn = false;
		this.dialog.dismiss();
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.LAUNCHER");
		intent.setComponent(new ComponentName("com.jalmelio.wallpaper",
				"com.jalmelio.wallpaper.activity.ActivityMarket_main"));
		this.parent.activity.startActivity(intent);
		this.parent.activity.finishAfterDelay(100);
	}
}
