/*
 * Posted work that re-lays out the tab host's content view and makes its fade view fully opaque.
 */
package com.cm.launcher;

final class AppsTabFadeInRunnable implements Runnable {

	AppsTabFadeInRunnable(AppsCustomizeTabHost tabHost) {
		this.tabHost = tabHost;
	}

	final AppsCustomizeTabHost tabHost;

	public final void run() {
		tabHost.contentView.requestLayout();
		tabHost.fadeView.setAlpha(1.0F);
	}
}
