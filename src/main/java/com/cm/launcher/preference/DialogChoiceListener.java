/*
 * Handles a choice in the two dialogs of the desktop settings screen. Both dialogs are dismissed
 * first; choice 0 clears the preferred-activity defaults of the current home package and refreshes
 * state, choice 1 opens that home app's details, and any other value only dismisses.
 */
package com.cm.launcher.preference;

import android.view.View;
import android.widget.Toast;

import com.cm.launcher.R;
import com.cm.launcher.main.ui.LauncherUtils;

/**
 * 处理对话框中的选项点击
 */
final class DialogChoiceListener implements View.OnClickListener {

	final JalmeLioDeskTopSettingPreference preference;
	private int choice;

	public DialogChoiceListener(
			final JalmeLioDeskTopSettingPreference activity, int choice) {
		this.preference = activity;
		this.choice = choice;
	}

	public final void onClick(View v) {
		this.preference.choiceDialog.dismiss();
		this.preference.menuDialog.dismiss();

		switch (this.choice) {
		default:
			break;

		case 0:

			try {
				this.preference.getPackageManager()
						.clearPackagePreferredActivities(
								LauncherUtils.getHomePackage(this.preference.context));
			} catch (Exception e) {
				// The toast replaces the clear when it throws, and refreshState below still runs
				// either way.
				LauncherUtils
						.showToast(this.preference, R.string.conver_toast, Toast.LENGTH_SHORT);
			}
			this.preference.refreshState();
			break;

		case 1:
			this.preference.openHomeAppDetails();
		}
	}
}
