/*
 * Serves activity.pages as the pager's pages. Each page view is its own key object.
 */
package com.jalmelio.launcher.manager.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The pages of LocalFullScreen: activity.pages, in order.
 */
final class LocalFullScreenPagerAdapter extends PagerAdapter {
	final LocalFullScreen activity;

	LocalFullScreenPagerAdapter(LocalFullScreen activity) {
		this.activity = activity;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// The page from the list is added directly and never re-inflated, so one view must not be
		// attached twice.
		View page = activity.pages.get(position);
		((ViewGroup) container).addView(page);
		return page;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewGroup) container).removeView(activity.pages.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself, so identity is the match.
		return view == object;
	}

	@Override
	public int getCount() {
		return activity.pages.size();
	}
}
