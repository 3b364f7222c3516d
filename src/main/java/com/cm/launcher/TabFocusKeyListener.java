package com.cm.launcher;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

final class TabFocusKeyListener implements View.OnKeyListener {
	TabFocusKeyListener() {
	}

	/**
	 * Key down and repeats count as presses; only ACTION_UP does not.
	 */
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		TabHost tabHost = TabHostUtils.getTabHost(v);
		ViewGroup tabContent = (ViewGroup) tabHost
				.findViewById(android.R.id.tabcontent);
		View tabPage1 = tabHost.findViewById(R.id.apps_tab_page1);
		View tabPage2 = tabHost.findViewById(R.id.apps_tab_page2);
		int action = event.getAction();
		boolean press = action != KeyEvent.ACTION_UP;
		boolean consume = false;
		switch (keyCode) {
		// DPAD_RIGHT: move focus to the first visible tab, unless a tab page has it
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (press && (v != tabPage1 && v != tabPage2)) {
				// Focus goes to the first visible tab page.
				if (tabPage1.getVisibility() == View.VISIBLE) {
					tabPage1.requestFocus();
				} else if (tabPage2.getVisibility() == View.VISIBLE) {
					tabPage2.requestFocus();
				}
			}
			// Consumed on both down and up, even when focus did not move.
			consume = true;
			break;
		// DPAD_DOWN: move focus from the tabs into the tab content
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// Consumed only when focus is on a tab page; otherwise the key passes through.
			if (press && (v == tabPage1 || v == tabPage2)) {
				consume = true;
				tabContent.requestFocus();
			}
			break;
		}

		return consume;
	}
}
