package com.cm.launcher;

/**
 * Runnable that does nothing.
 */
final class NoOpRunnable implements Runnable {
	/**
	 * The view is held but never read; run does nothing.
	 */
	final AppsCustomizePagedView appsView;
	NoOpRunnable(AppsCustomizePagedView appsView) {
		this.appsView = appsView;
	}

	@Override
	public final void run() {
	}
}
