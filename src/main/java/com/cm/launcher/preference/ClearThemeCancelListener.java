/*
 * Click handler for the cancel button of the clear-theme-effect dialog: it sends an analytics
 * event (category ui_set, action click, value 160) and then cancels the dialog, leaving every
 * stored setting untouched.
 */
package com.cm.launcher.preference;

import android.app.AlertDialog;
import android.view.View;

import com.cm.launcher.LauncherApplication;
import com.google.analytics.tracking.android.MapBuilder;

/**
 * 当用户点击清空主题特效“取消”按钮时响应
 */
final class ClearThemeCancelListener implements View.OnClickListener {

	final JalmeLioDeskTopSettingPreference activity;
	private final AlertDialog dialog;

	ClearThemeCancelListener(final JalmeLioDeskTopSettingPreference activity,
			final AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void onClick(View view) {

		LauncherApplication
				.getGaTracker()
				.send(MapBuilder.createEvent("ui_set", "click", "Click_ClearThemeEffect_Cancel_120",
						160L).build());

		this.dialog.cancel();

	}
}
