/*
 * Hands any download the survey page starts to an app that can view the URL, instead of the
 * WebView. The user agent, content type and length go unused.
 */
package com.jalmelio.launcher.manager.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download link in the survey page opens in the browser.
 */
final class FeedbackDownloadListener implements DownloadListener {
	final FeedbackActivity activity;

	FeedbackDownloadListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// With no app able to view this URL, startActivity throws ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
