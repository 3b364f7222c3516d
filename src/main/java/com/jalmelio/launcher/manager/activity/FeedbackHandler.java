/*
 * A Handler that shows or hides the activity's progress dialog by message code. Other codes are
 * ignored.
 */
package com.jalmelio.launcher.manager.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 0 shows the progress dialog, 1 hides it.
 */
final class FeedbackHandler extends Handler {
	final FeedbackActivity activity;

	FeedbackHandler(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// FeedbackLoadThread sends code 0, and FeedbackChromeClient sends code 1 at full progress.
		if (msg.what == 0) {
			activity.progressDialog.show();
		} else if (msg.what == 1) {
			activity.progressDialog.dismiss();
		}
	}
}
