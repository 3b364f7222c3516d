/*
 * Click handler for the create button. It stops at once if the activity refuses, applies a name
 * still being edited, then returns the name and the selected items and finishes the activity.
 */
package com.cm.launcher;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Returns the new folder to the launcher: RESULT_OK with extras "folder_name" and "AppInfo" (the
 * checked apps as "pkg/cls" strings). Does nothing with fewer than two apps checked.
 */
final class CreateFolderClickListener implements View.OnClickListener {
	final DesktopCreateFolderActivity activity;

	CreateFolderClickListener(DesktopCreateFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// On refusal the activity stays open and no result is set.
		if (!activity.canCreateFolder()) {
			return;
		}
		if (activity.editing) {
			activity.applyEditedName();
		}
		Intent data = new Intent();
		data.putExtra("folder_name", activity.nameView.getText().toString());
		data.putExtra("AppInfo", activity.getSelectedItems());
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
