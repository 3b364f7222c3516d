/*
 * Calls the drawer view's refreshPageData when the runnable is run.
 */
package com.cm.launcher;

final class PageDataRefreshRunnable implements Runnable {
	final AppsCustomizePagedView pagedView;

	PageDataRefreshRunnable(AppsCustomizePagedView pagedView) {
		this.pagedView = pagedView;
	}

	@Override
	public final void run() {
		pagedView.refreshPageData();
	}
}
