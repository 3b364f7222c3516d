/*
 * Callback a ScrollLayout uses to report the page index it snaps to.
 */
package com.cm.launcher.guide;

public interface PageChangeListener {
	void onPageSelected(int page);
}
