/*
 * Maps codes 273 and 274 to ThemeListFragment.showLoadFailed, and other codes do nothing.
 * onActivityCreated posts 273 when offline.
 */
package com.jalmelio.launcher.manager.activity;

import android.os.Handler;
import android.os.Message;

final class ThemeListHandler extends Handler {
	final ThemeListFragment fragment;

	ThemeListHandler(ThemeListFragment f) {
		this.fragment = f;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 273:
			ThemeListFragment.showLoadFailed(this.fragment);
			break;
		case 274:
			ThemeListFragment.showLoadFailed(this.fragment);
			break;
		}

	}

}
