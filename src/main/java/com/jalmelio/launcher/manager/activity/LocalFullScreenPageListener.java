/*
 * Tracks the selected pager page in the activity's imagePosition field and ignores scroll events.
 */
package com.jalmelio.launcher.manager.activity;

import android.support.v4.view.ViewPager;

/**
 * Keeps imagePosition on the page shown.
 */
final class LocalFullScreenPageListener implements ViewPager.OnPageChangeListener {
	final LocalFullScreenInitTask task;

	LocalFullScreenPageListener(LocalFullScreenInitTask task) {
		this.task = task;
	}

	@Override
	public void onPageSelected(int position) {
		// This is a 0-based page index, so 0 or 1 for the two previews.
		task.activity.imagePosition = position;
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
