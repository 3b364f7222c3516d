/*
 * Finishes the folder activity without setting a result, so its caller gets the default cancelled
 * result.
 */
package com.cm.launcher;

import android.view.View;

/**
 * Closes DesktopCreateFolderActivity without a folder.
 */
final class CancelClickListener implements View.OnClickListener {
	final DesktopCreateFolderActivity activity;

	CancelClickListener(DesktopCreateFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
