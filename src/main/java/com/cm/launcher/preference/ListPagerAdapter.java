package com.cm.launcher.preference;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.List;

/**
 * Pager adapter over a fixed list of page views.
 */
public final class ListPagerAdapter extends PagerAdapter {
	/**
	 * Kept by reference, and a view's position in the list is its page index.
	 */
	public List pages;

	public ListPagerAdapter(List pages) {
		this.pages = pages;
	}

	/**
	 * No state is saved, and the restore method below does nothing.
	 */
	public final Parcelable saveState() {
		return null;
	}

	/**
	 * Each page view is its own key, which is why isViewFromObject compares by identity.
	 */
	public final Object instantiateItem(View view, int i) {
		((ViewPager) view).addView((View) pages.get(i), 0);
		return pages.get(i);
	}

	public final void restoreState(Parcelable parcelable, ClassLoader classloader) {
	}

	public final boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	public final int getCount() {
		return pages.size();
	}

	public final void destroyItem(View view, int i, Object obj) {
		((ViewPager) view).removeView((View) pages.get(i));
	}
}
