/*
 * Feeds the store ViewPager from ForeignMainActivity.fragments, read on every call, so the page
 * count follows that list's current size.
 */
package com.jalmelio.launcher.manager.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages of the store pager: the activity's fragments, in order.
 */
final class ThemePagerAdapter extends FragmentPagerAdapter {
	final ForeignMainActivity activity;

	ThemePagerAdapter(ForeignMainActivity activity, FragmentManager manager) {
		super(manager);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		// The list holds plain objects, so each entry must be a support Fragment or this cast
		// throws.
		return (Fragment) activity.fragments.get(position);
	}

	@Override
	public int getCount() {
		return activity.fragments.size();
	}
}
