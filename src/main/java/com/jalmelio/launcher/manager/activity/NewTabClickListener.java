package com.jalmelio.launcher.manager.activity;

import android.view.View;

/**
 * Shows the new tab's page (page 0); the pager listener marks the tab.
 */
final class NewTabClickListener implements View.OnClickListener {
	/**
	 * Switches the pager to page 0.
	 */
	final ForeignMainActivity activity;

	NewTabClickListener(ForeignMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(0);
	}
}
