/*
 * Keeps the FeedbackActivity given at construction and defines no methods of its own.
 */
package com.jalmelio.launcher.manager.activity;

/**
 * The object the survey page sees as "Feedback"; the page calls nothing on it.
 */
final class WebAppInterface {
	final FeedbackActivity activity;

	WebAppInterface(FeedbackActivity activity) {
		this.activity = activity;
	}
}
