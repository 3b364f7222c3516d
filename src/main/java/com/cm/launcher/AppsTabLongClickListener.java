/*
 * Forwards a long press on the apps tab to the host's handler and returns true, so no click
 * follows it.
 */
package com.cm.launcher;

import android.view.View;

final class AppsTabLongClickListener implements View.OnLongClickListener {
	final AppsCustomizeTabHost host;

	AppsTabLongClickListener(AppsCustomizeTabHost host) {
		this.host = host;
	}

	public final boolean onLongClick(View v) {
		host.tabLongClickHandler.onLongClickAppsTab(v);
		return true;
	}
}
