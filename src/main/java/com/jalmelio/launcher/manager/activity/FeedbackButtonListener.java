/*
 * Closes FeedbackActivity when its button is clicked.
 */
package com.jalmelio.launcher.manager.activity;

import android.view.View;

final class FeedbackButtonListener implements View.OnClickListener {
	final FeedbackActivity activity;

	FeedbackButtonListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
