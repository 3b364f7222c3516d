/*
 * A click listener that starts FeedbackActivity from the ForeignMainActivity it holds, using an
 * explicit intent.
 */
package com.jalmelio.launcher.manager.activity;

import android.content.Intent;
import android.view.View;

/**
 * The store's second title button opens the feedback survey.
 */
final class ActionButtonClickListener implements View.OnClickListener {
	final ForeignMainActivity activity;

	ActionButtonClickListener(ForeignMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, FeedbackActivity.class));
	}
}
