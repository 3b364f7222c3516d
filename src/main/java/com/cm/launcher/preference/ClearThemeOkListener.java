package com.cm.launcher.preference;

import android.app.AlertDialog;
import android.view.View;

import com.cm.launcher.LauncherApplication;
import com.cm.launcher.util.AppListUtils;
import com.cm.launcher.util.AppPrefs;
import com.google.analytics.tracking.android.MapBuilder;

/**
 * 当用户点击清空主题特效界面确定按钮时响应
 */
final class ClearThemeOkListener implements View.OnClickListener {

	final JalmeLioDeskTopSettingPreference activity;
	private final AlertDialog dialog;

	ClearThemeOkListener(final JalmeLioDeskTopSettingPreference activity,
			final AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	/**
	 * Logs the analytics event, then resets text size, selected position and label color to 13, -1
	 * and white, and tells the home screen to show the app names again. The "nosense" flag is also
	 * written before refresh runs, so the refresh sees the reset values.
	 */
	public final void onClick(View view) {

		LauncherApplication
				.getGaTracker()
				.send(MapBuilder.createEvent("ui_set", "click", "Click_ClearThemeEffect_OK_120", 159L)
						.build());

		AppPrefs.setFontSize(this.activity.context, 13.0F);
		AppPrefs.setFontChanged(this.activity.context, true);
		AppPrefs.putInt(this.activity.context, "selected_position", -1);

		AppPrefs.putInt(this.activity.context, "selected_color",
				this.activity.context.getResources().getColor(
						android.R.color.white));

		this.activity.getSharedPreferences("nosense", 0).edit()
				.putBoolean("BOOLEAN", true).commit();
		AppListUtils
				.refresh(this.activity);

		this.dialog.cancel();

	}
}
