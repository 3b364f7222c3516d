/*
 * Cancel button of the delete-folder dialog: it only dismisses the dialog, so the folder stays.
 * The target is kept but never called.
 */
package com.cm.launcher;

import android.view.View;

import com.cm.launcher.main.ui.CustomDialog;

/**
 * Keeps the folder dropped on the delete bar: only closes the dialog.
 */
final class DismissDialogClickListener implements View.OnClickListener {
	final DeleteDropTarget target;
	private final CustomDialog dialog;

	DismissDialogClickListener(DeleteDropTarget target, CustomDialog dialog) {
		this.target = target;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
