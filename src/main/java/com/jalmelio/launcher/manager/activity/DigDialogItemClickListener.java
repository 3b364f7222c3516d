/*
 * Handles a tap on an item in DigDialog's list. With no network it shows a toast and leaves the
 * dialog open. Otherwise it saves the item's title through PrefsHelper and sends two analytics
 * events. It then finishes the dialog with result code 1 and an intent aimed at ForeignDigMore,
 * which carries the item's data URL as "data" and its title as "title".
 */
package com.jalmelio.launcher.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cm.launcher.R;
import com.cm.launcher.LauncherApplication;
import com.google.analytics.tracking.android.MapBuilder;
import com.jalmelio.launcher.manager.beans.SeeAllInfo;
import com.jalmelio.launcher.manager.util.PrefsHelper;
import com.jalmelio.launcher.manager.util.ThemeHelper;

final class DigDialogItemClickListener implements AdapterView.OnItemClickListener {
	final DigDialog dialog;

	DigDialogItemClickListener(DigDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		// The position indexes dialog.info directly, and the cast assumes every entry is a
		// SeeAllInfo.
		SeeAllInfo item = (SeeAllInfo) this.dialog.info
				.get(position);
		if (!ThemeHelper.isNetworkAvailable(this.dialog)) {
			String str = this.dialog.getResources().getString(
					R.string.t_no_network);
			ThemeHelper.showToast(str);
		} else {
			System.gc();
			Bundle localBundle = new Bundle();
			Intent localIntent = new Intent();
			localIntent.setClass(this.dialog, ForeignDigMore.class);
			localBundle.putString("data", item.dataUrl);
			localBundle.putString("title", item.title);
			PrefsHelper.saveTitle(this.dialog, item.title);
			LauncherApplication
					.getGaTracker()
					.send(MapBuilder.createEvent("ui_event",
									"Cfeature_total_seeall_121",
									item.title,
									Long.valueOf(158L)).build());
			LauncherApplication
					.getGaTracker()
					.send(MapBuilder.createEvent("ui_event",
									"click",
									"Cfeature_total_fenlei_120",
									Long.valueOf(157L)).build());
			// The bundle is fully filled before it is attached. The opener of the dialog receives
			// this intent with code 1 through its activity result.
			localIntent.putExtras(localBundle);
			this.dialog.setResult(1, localIntent);
			this.dialog.finish();
		}
	}
}
