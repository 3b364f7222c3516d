package com.cm.launcher.main.activity;

import android.view.View;

import com.cm.launcher.main.ui.CustomDialog;

/**
 * Dismisses the dialog first and then finishes the activity that owns it.
 */
final class CloseClickListener implements View.OnClickListener {
	
	final OpenFirstAppReActivity activity;
	private final CustomDialog dialog;
	
	CloseClickListener(OpenFirstAppReActivity activity, CustomDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(final View v) {
		dialog.dismiss();
		activity.finish();
	}
	
}
