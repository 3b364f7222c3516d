/*
 * Posts one fixed report line through AppListUtils on its own thread, started each time the
 * service shows its notification.
 */
package com.jalmelio.launcher.manager.services;

import com.cm.launcher.util.AppListUtils;

final class StatReportThread extends Thread {
	final T_SpecialMessageService service;

	StatReportThread(T_SpecialMessageService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		AppListUtils.postReport(
				service.getApplicationContext(),
				"actionname=ms_and_103\r\n");
	}
}
