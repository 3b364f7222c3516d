/*
 * Passes ScrollLoadListener's next-page callback to ThemeListFragment.loadNextPage after logging
 * the URL. loadNextPage decides whether a null or empty URL ends the list.
 */
package com.jalmelio.launcher.manager.activity;

import android.widget.LinearLayout;

import com.jalmelio.launcher.manager.util.DebugLog;
import com.jalmelio.launcher.manager.helper.NextPageListener;

final class ThemeListNextPageListener implements NextPageListener {

	final ThemeListFragment fragment;

	ThemeListNextPageListener(ThemeListFragment f) {
		this.fragment = f;
	}

	@Override
	public void onNextPage(String nextPageUrl, LinearLayout bottomLayout) {
		DebugLog.log("themeapp", "nextPageUrl = " + nextPageUrl);
		ThemeListFragment.loadNextPage(fragment, nextPageUrl, bottomLayout);
	}
}
