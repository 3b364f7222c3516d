/*
 * Turns messages from the T_DownloadUnit it is attached to into updates of the detail screen on
 * the main thread.
 */
package com.jalmelio.launcher.manager.activity;

import android.os.Handler;
import android.os.Message;

import com.jalmelio.launcher.manager.model.download.T_DownloadUnit;

/**
 * Progress of the theme download on the detail screen: the bar follows it, and the end (done or
 * failed) shows the buttons again.
 */
final class ThemeDownloadHandler extends Handler {
	final Theme_OnlineDetail activity;

	ThemeDownloadHandler(Theme_OnlineDetail activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == T_DownloadUnit.MSG_PROGRESS) {
			activity.downloadProgress.setProgress(msg.arg1);
		} else {
			// MSG_DONE and MSG_FAILED both land here, and updateDownloadState then picks the apply
			// or the download button.
			activity.updateDownloadState();
		}
	}
}
