/*
 * Handles a tap on an uninstall confirmation: it starts an UninstallThread for the given custom
 * item, page and application, then dismisses the paged view's confirm dialog if there is a paged
 * view.
 */
package com.cm.launcher;

import android.view.View;

final class UninstallClickListener implements View.OnClickListener {
	/** Null in the A-Z list drawer, whose dialog closes itself. */
	final AppsCustomizePagedView pagedView;
	private final int pageIndex;
	private final CustomItemInfo item;
	private final LauncherApplication application;

	UninstallClickListener(AppsCustomizePagedView pagedView, int pageIndex, CustomItemInfo item, LauncherApplication application) {
		this.pagedView = pagedView;
		this.pageIndex = pageIndex;
		this.item = item;
		this.application = application;
	}

	@Override
	public final void onClick(View view) {
		(new UninstallThread(this, pageIndex, item, application)).start();
		// start returns at once, so the dialog closes without waiting for the uninstall work.
		if (pagedView != null) {
			pagedView.confirmDialog.dismiss();
		}
	}
}
