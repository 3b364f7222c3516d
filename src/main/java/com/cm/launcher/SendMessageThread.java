/*
 * Background thread that posts one report line through AppListUtils, with the receiver's launcher
 * as context.
 */
package com.cm.launcher;

import com.cm.launcher.util.AppListUtils;

/** Sends the daily report that UpdateManager.checkDaily held back while offline. */
final class SendMessageThread extends Thread {
	final WifiReceiver receiver;

	SendMessageThread(WifiReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void run() {
		// Any failure is swallowed; the receiver cleared the pending flag before starting this
		// thread, so a failed send is not retried from here.
		try {
			AppListUtils.postReport(receiver.launcher, "actionname=ms_and_103\r\n");
		} catch (Exception e) {
		}
	}
}
