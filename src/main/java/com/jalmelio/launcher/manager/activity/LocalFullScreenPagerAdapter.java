package com.jalmelio.launcher.manager.activity;

import android.support.v4.view.v;
import android.view.View;
import android.view.ViewGroup;

/**
 * The pages of LocalFullScreen: activity.pages, in order.
 */
final class LocalFullScreenPagerAdapter extends v {
	final LocalFullScreen activity;

	LocalFullScreenPagerAdapter(LocalFullScreen activity) {
		this.activity = activity;
	}

	@Override
	public Object a(View container, int position) {
		View page = activity.pages.get(position);
		((ViewGroup) container).addView(page);
		return page;
	}

	@Override
	public void b(View container, int position) {
		((ViewGroup) container).removeView(activity.pages.get(position));
	}

	@Override
	public boolean a(View view, Object object) {
		return view == object;
	}

	@Override
	public int b() {
		return activity.pages.size();
	}
}
