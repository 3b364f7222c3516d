package com.cm.launcher;

/**
 * Sends the usage report for one app off the caller's thread.
 */
final class UseAppListThread extends Thread {
	private final AppInfo appList;
	final AppsCustomizePagedView appsView;
	UseAppListThread(AppsCustomizePagedView appsview, AppInfo appList) {
		this.appsView = appsview;
		this.appList = appList;
	}

	@Override
	public final void run() {
		appsView.usageReporter.postUseAPPlist(appList);
	}
}
