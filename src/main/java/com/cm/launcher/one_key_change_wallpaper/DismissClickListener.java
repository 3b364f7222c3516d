/*
 * Handles the dialog's negative button. It clears waitingForReturn first, so a later focus change
 * schedules no second finish, then closes the dialog and finishes the activity 100 ms later.
 */
package com.cm.launcher.one_key_change_wallpaper;

import android.view.View;

import com.cm.launcher.main.ui.CustomDialog;

final class DismissClickListener implements View.OnClickListener {
	final MarketCheckRunnable parent;
	private final CustomDialog dialog;

	DismissClickListener(MarketCheckRunnable parent, CustomDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.parent.activity.waitingForReturn = false;
		this.dialog.dismiss();
		this.parent.activity.finishAfterDelay(100);
	}
}
