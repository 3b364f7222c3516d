/*
 * Handles clicks on ForeignMainActivity's two local-theme controls. Both ids run the same steps:
 * record the click through ThemeHelper and analytics, then start the Local activity.
 */
package com.jalmelio.launcher.manager.activity;

import android.content.Intent;
import android.view.View;

import com.cm.launcher.R;
import com.cm.launcher.LauncherApplication;
import com.google.analytics.tracking.android.MapBuilder;
import com.jalmelio.launcher.manager.util.ThemeHelper;

final class ForeignMainClickListener implements View.OnClickListener {
	final ForeignMainActivity activity;

	ForeignMainClickListener(ForeignMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A garbage collection is requested on every click, before the id is checked.
		System.gc();
		// Ids other than the two local controls match no case and do nothing after the gc request.
		switch (v.getId()) {
		case R.id.local_button_frame:
			ThemeHelper.trackClick(activity);
			LauncherApplication
					.getGaTracker()
					.send(MapBuilder.createEvent("ui_event", "click", "t_first_local",
									Long.valueOf(61L)).build());
			// The result of the network check is not used, so Local opens whether or not a network
			// is present.
			ThemeHelper.isNetworkAvailable(activity);
			Intent localIntent = new Intent();
			localIntent.setClass(this.activity, Local.class);
			activity.startActivity(localIntent);
			break;
		case R.id.local_button:
			ThemeHelper.trackClick(activity);
			LauncherApplication
					.getGaTracker()
					.send(MapBuilder.createEvent("ui_event", "click", "t_first_local",
									Long.valueOf(61L)).build());
			ThemeHelper.isNetworkAvailable(activity);
			Intent intent = new Intent();
			intent.setClass(this.activity, Local.class);
			this.activity.startActivity(intent);
			break;
		}
	}
}
