/*
 * Cancels the running download when a stop broadcast carries a noticeId equal to the id this
 * downloader uses for its notification. It clears the shared flag, cancels the thread and removes
 * the notification. The receiver itself is unregistered by the next onSizeComputed call.
 */
package com.jalmelio.launcher.manager.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class StopUpdateReceiver extends BroadcastReceiver {
	public static final String ACTION_STOP_UPDATE = "com.jalmelio.service.stopupdate";

	final ApkDownloader apkDownloader;

	StopUpdateReceiver(ApkDownloader apkDownloader) {
		this.apkDownloader = apkDownloader;
	}

	@Override
	public final void onReceive(Context c, Intent intent) {
		Bundle bundle = intent.getExtras();
		String actionName = intent.getAction();
		// A broadcast without extras makes bundle null; the exception is caught and the broadcast
		// is ignored.
		try {
			if (ACTION_STOP_UPDATE.equals(actionName)
					&& bundle.getInt("noticeId") == apkDownloader.updateParam.getProgress()) {
				ApkDownloader.isDownloading = false;
				apkDownloader.downloader.cancel();
				apkDownloader.notificationManager.cancel(apkDownloader.updateParam.getProgress());
			}
		} catch (Exception e) {
			

		}
	}
}
