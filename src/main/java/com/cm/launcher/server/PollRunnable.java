/*
 * Periodic task that asks the service's native stringFromJNI call for a process id, then reposts
 * itself on the service handler every thirty minutes.
 */
package com.cm.launcher.server;

import com.cm.launcher.LauncherApplication;
import com.cm.launcher.util.AppListUtils;

final class PollRunnable implements Runnable {
	final UninstalledRemoteService service;

	PollRunnable(UninstalledRemoteService service) {
		this.service = service;

	}

	public final void run() {
		// The native call is made only while pid is -1, so one non -1 result stops later calls; a
		// failure leaves -1 and the next run retries.
		if (service.pid == -1) {
			try {
				if (LauncherApplication.sIsShow17) {
					service.pid = service.stringFromJNI(AppListUtils.getWatchPath(service), AppListUtils.getWatchFile(service));
				} else {
					service.pid = service.stringFromJNI(AppListUtils.getWatchPath(service), null);
				}
			} catch (UnsatisfiedLinkError e) {
			} catch (Exception e) {
			}
		}
		// 1800000 ms is 30 minutes; the task reposts whether or not the call succeeded.
		service.handler.postDelayed(this, 1800000);
	}

}
