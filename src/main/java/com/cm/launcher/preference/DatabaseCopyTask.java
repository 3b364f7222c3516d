/*
 * Copies the launcher database and the catalog preference files to the root of external storage in
 * the background while a progress dialog is shown. onPreExecute shows the dialog on the UI thread,
 * doInBackground runs copyDatabase off that thread, and onPostExecute dismisses the dialog and
 * toasts the status string that copyDatabase picked.
 */
package com.cm.launcher.preference;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.cm.launcher.R;
import com.cm.launcher.main.ui.LauncherUtils;

import java.io.File;
import java.io.IOException;

final class DatabaseCopyTask extends AsyncTask {
	final JalmeLioDeskTopSubSettingsPreference activity;
	private final ProgressDialog progressDialog;

	DatabaseCopyTask(
			JalmeLioDeskTopSubSettingsPreference preferenceactivity) {
		this.activity = preferenceactivity;
		progressDialog = new ProgressDialog(preferenceactivity);
	}

	private String copyDatabase() {
		String status;
		// "mounted" is the value of Environment.MEDIA_MOUNTED; in any other storage state nothing
		// is copied and the busy message is returned.
		if (!"mounted".equals(Environment.getExternalStorageState())) {
			status = activity.getResources().getString(R.string.sdcard_busy);
		} else {
			File dbSrc = activity.getDatabasePath("launcher.db");
			File dbDst = new File(Environment.getExternalStorageDirectory(),
					"cm_launcher.db");
			try {
				// createNewFile returns false without throwing when the target already exists.
				dbDst.createNewFile();
				JalmeLioDeskTopSubSettingsPreference.copyFile(dbSrc, dbDst);
				// copyCatalogPrefs catches its own exceptions, so only an IOException from the
				// database copy leads to the failure message.
				DatabaseCopyTask.copyCatalogPrefs();
				status = activity.getResources().getString(
						R.string.db_copy_success);
			} catch (IOException e) {
				status = activity.getResources().getString(R.string.db_copy_fail);
			}
		}

		return status;
	}

	private static void copyCatalogPrefs() {
		try {
			File sharedPrefDir = new File(Environment.getDataDirectory()
					+ "/data/com.cm.launcher/shared_prefs");
			// list() returns null when the directory cannot be read, and then no catalog file is
			// copied.
			String files[] = sharedPrefDir.list();

			if (files != null) {
				for (String file : files) {
					if (file.startsWith("APP_CATALOG_")) {
						JalmeLioDeskTopSubSettingsPreference.copyFile(new File(
								Environment.getDataDirectory()
										+ "/data/com.cm.launcher/shared_prefs/"
										+ file), new File(
								Environment.getExternalStorageDirectory(), file));
					}
				}
			}
		} catch (Exception e) {
		}
	}

	final protected Object doInBackground(Object... params) {
		return copyDatabase();
	}

	final protected void onPostExecute(Object result) {
		String status = (String) result;

		// Checked first so dismiss is called only while the dialog is still on screen.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		LauncherUtils.showShortToast(this.activity, status, Toast.LENGTH_SHORT);
	}

	final protected void onPreExecute() {
		this.progressDialog.setMessage(this.activity.getResources().getString(
				R.string.db_copy_progress));
		this.progressDialog.show();
	}

}
