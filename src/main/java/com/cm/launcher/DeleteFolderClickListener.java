/*
 * Confirm button of the delete-folder dialog: asks the delete target to delete the folder captured
 * at construction, then closes the dialog.
 */
package com.cm.launcher;

import android.view.View;

import com.cm.launcher.main.ui.CustomDialog;

/**
 * Confirms deleting a folder dropped on the delete bar.
 */
final class DeleteFolderClickListener implements View.OnClickListener {
	final DeleteDropTarget target;
	private final CustomItemInfo folder;
	private final CustomDialog dialog;

	DeleteFolderClickListener(DeleteDropTarget target, CustomItemInfo folder, CustomDialog dialog) {
		this.target = target;
		this.folder = folder;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		target.deleteFolder(folder);
		dialog.dismiss();
	}
}
