/*
 * Switches the pager to page 2.
 */
package com.jalmelio.launcher.manager.activity;

import android.view.View;

/**
 * Shows the hot tab's page (page 2); the pager listener marks the tab.
 */
final class HotTabClickListener implements View.OnClickListener {
	final ForeignMainActivity activity;

	HotTabClickListener(ForeignMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(2);
	}
}
