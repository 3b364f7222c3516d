package com.jalmelio.launcher.manager.activity;

import android.widget.LinearLayout;

import com.jalmelio.launcher.manager.util.DebugLog;
import com.jalmelio.launcher.manager.helper.NextPageListener;

final class ForeignDigMoreNextPageListener implements NextPageListener {
	final ForeignDigMore more;

	ForeignDigMoreNextPageListener(ForeignDigMore more) {
		this.more = more;
	}

	@Override
	public void onNextPage(String nextPageUrl, LinearLayout footerLayout) {
		DebugLog.log("themeapp", "nextPageUrl = " + nextPageUrl);
		// Forwards the URL and footer layout to ForeignDigMore.loadFromUrl. The URL is logged
		// first, even when null or empty.
		ForeignDigMore.loadFromUrl(this.more, nextPageUrl, footerLayout);
	}
}
