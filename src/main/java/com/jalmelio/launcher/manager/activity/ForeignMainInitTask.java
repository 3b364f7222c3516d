/*
 * Initializes ForeignMainActivity when run. It reads the optional "from" extra, records this
 * process id in ThemeHelper.mainPid, sets up the session and views, then shows the pager and hides
 * the root layout.
 */
package com.jalmelio.launcher.manager.activity;

import android.os.Bundle;
import android.view.View;

import com.jalmelio.launcher.manager.util.ThemeHelper;

final class ForeignMainInitTask implements Runnable {
	final ForeignMainActivity activity;

	ForeignMainInitTask(ForeignMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Bundle extras = this.activity.getIntent().getExtras();
		// With no extras, fromTag keeps its prior value. When the bundle lacks "from", getInt
		// returns 0.
		if (extras != null)
			this.activity.fromTag = extras.getInt("from");
		ThemeHelper.mainPid = android.os.Process.myPid();
		ForeignMainActivity.initSession(activity);
		ForeignMainActivity.initViews(activity);
		this.activity.viewPager.setVisibility(View.VISIBLE);
		this.activity.rootLayout.setVisibility(View.GONE);
	}
}
