/*
 * Keeps the store tabs in step with swipes by calling ForeignMainActivity's select method for each
 * newly selected page; scroll offsets and scroll states are ignored.
 */
package com.jalmelio.launcher.manager.activity;

import android.support.v4.view.ViewPager;

/**
 * Marks the tab of the page the store pager shows: 0 new, 1 featured, 2 hot.
 */
final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final ForeignMainActivity activity;

	TabPageChangeListener(ForeignMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		if (position == 0) {
			activity.selectNewTab();
		} else if (position == 1) {
			activity.selectFeaturedTab();
		} else {
			// Every position past 1 lands here and marks the hot tab.
			activity.selectHotTab();
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
