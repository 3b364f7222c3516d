package com.cm.launcher;

import android.view.View;

/**
 * What the drawer asks of the launcher: the Launcher implements it.
 */
public interface AppsViewCallbacks {
	/** A long press on the drawer's tab. */
	void onLongClickAppsTab(View v);
}
