/*
 * Acts only in APPS_CUSTOMIZE state, where it calls closeFolder, showWorkspace(true) and
 * closeMainMenu in that order; in any other state the click does nothing.
 */
package com.cm.launcher;

import android.view.View;

final class MenuCloseClickListener implements View.OnClickListener {
	MenuCloseClickListener(Launcher _launcher) {
		launcher = _launcher;
	}

	final Launcher launcher;

	@Override
	public final void onClick(View v) {
		if (launcher.mState == LauncherState.APPS_CUSTOMIZE) {
			launcher.closeFolder();
			launcher.showWorkspace(true);
			launcher.closeMainMenu();
		}
	}
}
