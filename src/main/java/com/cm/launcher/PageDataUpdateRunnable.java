/*
 * Applies a changed app list to the drawer: it removes the apps, refreshes their icons and adds
 * them back, then recounts the pages and invalidates the page data, in that order.
 */
package com.cm.launcher;

import java.util.ArrayList;

final class PageDataUpdateRunnable implements Runnable {
	final AppsCustomizePagedView pagedView;
	private final ArrayList apps;

	PageDataUpdateRunnable(AppsCustomizePagedView pagedView, ArrayList apps) {
		this.pagedView = pagedView;
		this.apps = apps;
	}

	@Override
	public final void run() {
		pagedView.removeApps(apps);
		pagedView.refreshAppIcons(apps);
		pagedView.addApps(apps);
		pagedView.updatePageCounts();
		pagedView.invalidatePageData();
	}
}
