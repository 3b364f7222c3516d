/*
 * Calls the drawer's updatePages when run, passing false as the first argument and the stored
 * animate flag.
 */
package com.cm.launcher;

final class PageUpdateRunnable implements Runnable {
	final AppsCustomizePagedView pagedView;
	private final boolean animate;

	PageUpdateRunnable(AppsCustomizePagedView pagedView, boolean animate) {
		this.pagedView = pagedView;
		this.animate = animate;
	}

	@Override
	public final void run() {
		pagedView.updatePages(false, animate);
	}
}
