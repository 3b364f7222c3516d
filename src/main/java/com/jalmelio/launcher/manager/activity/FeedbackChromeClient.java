/*
 * Tells the activity's handler to hide the progress dialog once the web page reports full
 * progress.
 */
package com.jalmelio.launcher.manager.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hides the progress dialog once the page has loaded.
 */
final class FeedbackChromeClient extends WebChromeClient {
	final FeedbackActivity activity;

	FeedbackChromeClient(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		// Progress is reported from 0 to 100, so only the finished load sends message 1.
		if (progress == 100) {
			activity.handler.sendEmptyMessage(1);
		}
	}
}
