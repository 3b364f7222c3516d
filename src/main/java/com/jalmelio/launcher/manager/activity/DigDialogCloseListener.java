/*
 * A click listener that finishes the DigDialog activity.
 */
package com.jalmelio.launcher.manager.activity;

import android.view.View;

final class DigDialogCloseListener implements View.OnClickListener {
	final DigDialog dialog;

	DigDialogCloseListener(DigDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.finish();
	}
}
