package com.jalmelio.launcher.manager.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v4.view.v;
import android.view.View;

/**
 * Pages of the store pager: the activity's fragments, each added into the pager as it is needed.
 */
final class ThemePagerAdapter extends v {
	final ForeignMainActivity activity;
	private final FragmentManager manager;

	ThemePagerAdapter(ForeignMainActivity activity, FragmentManager manager) {
		this.activity = activity;
		this.manager = manager;
	}

	@Override
	public Object a(View container, int position) {
		Fragment fragment = (Fragment) activity.fragments.get(position);
		if (!fragment.isAdded()) {
			manager.beginTransaction().add(container.getId(), fragment).commitNowAllowingStateLoss();
		}
		return fragment;
	}

	@Override
	public void b(View container, int position) {
		manager.beginTransaction().remove((Fragment) activity.fragments.get(position)).commitNowAllowingStateLoss();
	}

	@Override
	public boolean a(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

	@Override
	public int b() {
		return activity.fragments.size();
	}
}
