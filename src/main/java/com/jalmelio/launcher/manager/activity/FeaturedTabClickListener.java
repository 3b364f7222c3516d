/*
 * Switches the pager to page 1. A tap on the already shown page does nothing new.
 */
package com.jalmelio.launcher.manager.activity;

import android.view.View;

/**
 * Shows the featured tab's page (page 1); the pager listener marks the tab.
 */
final class FeaturedTabClickListener implements View.OnClickListener {
	final ForeignMainActivity activity;

	FeaturedTabClickListener(ForeignMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(1);
	}
}
