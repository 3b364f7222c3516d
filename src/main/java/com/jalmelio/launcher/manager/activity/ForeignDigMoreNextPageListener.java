package com.jalmelio.launcher.manager.activity;

import android.widget.LinearLayout;

import com.jalmelio.launcher.manager.util.DebugLog;
import com.jalmelio.launcher.manager.helper.NextPageListener;

final class ForeignDigMoreNextPageListener implements NextPageListener {
	final ForeignDigMore more;

	ForeignDigMoreNextPageListener(ForeignDigMore paramZtzq_Dig_More) {
		this.more = paramZtzq_Dig_More;
	}

	@Override
	public void onNextPage(String paramString, LinearLayout paramLinearLayout) {
		DebugLog.log("themeapp", "nextPageUrl = " + paramString);
		// Forwards the URL and footer layout to ForeignDigMore.loadFromUrl. The URL is logged
		// first, even when null or empty.
		ForeignDigMore.loadFromUrl(this.more, paramString, paramLinearLayout);
	}
}
