package com.cm.launcher;

import android.os.AsyncTask;

/**
 * Reads the saved locale configuration on a background thread. Then, on the main thread, it stores
 * the result in the static Launcher.sLocaleConfiguration and asks the launcher to check for a
 * locale change.
 */
final class ConfigLoadTask extends AsyncTask {
	ConfigLoadTask(Launcher _launcher) {
		launcher = _launcher;
	}

	final Launcher launcher;

	protected final Object doInBackground(Object... params) {
		PendingItemInfo configuration = new PendingItemInfo();
		Launcher.readConfiguration(launcher, configuration);
		return configuration;
	}

	protected final void onPostExecute(Object result) {
		Launcher.sLocaleConfiguration = (PendingItemInfo) result;
		launcher.checkForLocaleChange();
	}
}
