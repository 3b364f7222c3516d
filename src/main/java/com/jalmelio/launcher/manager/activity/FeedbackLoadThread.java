/*
 * A thread that only asks for the progress dialog through the handler, then posts loadUrl to the
 * WebView's own thread.
 */
package com.jalmelio.launcher.manager.activity;

import android.webkit.WebView;

/**
 * Shows the progress dialog and has the web view load the URL on the main thread.
 */
final class FeedbackLoadThread extends Thread {
	final FeedbackActivity activity;
	private final WebView webView;
	private final String url;

	FeedbackLoadThread(FeedbackActivity activity, WebView webView, String url) {
		this.activity = activity;
		this.webView = webView;
		this.url = url;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(0);
		// WebView must be called on its UI thread, so the load is posted rather than run here.
		webView.post(new Runnable() {
			public void run() {
				webView.loadUrl(url);
			}
		});
	}
}
