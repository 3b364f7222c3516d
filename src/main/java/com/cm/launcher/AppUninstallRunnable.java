/*
 * Removes uninstalled apps from the paged drawer and its stored data, one app at a time. For each
 * AppInfo it drops the component's entry from the just-installed preferences and removes the app
 * from the view's items. It then moves every later app in the all-apps list up one position, saves
 * each of them, and deletes the app's own row. Items that are not AppInfo are skipped.
 */
package com.cm.launcher;

import android.content.ComponentName;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;

final class AppUninstallRunnable implements Runnable {
	final AppsCustomizePagedView pagedView;
	private final ArrayList apps;

	AppUninstallRunnable(AppsCustomizePagedView pagedView, ArrayList apps) {
		this.pagedView = pagedView;
		this.apps = apps;
	}

	@Override
	public final void run() {
		for (Iterator iterator = apps.iterator(); iterator.hasNext();) {
			ItemInfo itemInfo = (ItemInfo) iterator.next();
			if (itemInfo instanceof AppInfo) {
				ComponentName componentName = ((AppInfo) itemInfo).componentName;
				String componentKey = componentName.flattenToString();
				SharedPreferences.Editor editor = pagedView.launcher.getSharedPreferences("jalmelio.launcher.just.install.preferences", 0).edit();
				editor.remove(componentKey);
				editor.commit();
				pagedView.items.remove((ItemInfo) itemInfo);
				int itemPosition = ((AppInfo) itemInfo).position;
				// Close the gap left by the removed app
				ArrayList workspaceItems = (ArrayList) LauncherModel.allAppsList.data.clone();
				for (int i = 0; i < workspaceItems.size(); i++) {
					ItemInfo workspaceItemInfo = (ItemInfo) workspaceItems.get(i);
					if (workspaceItemInfo instanceof AppInfo) {
						AppInfo workspaceAppInfo = (AppInfo) workspaceItemInfo;
						// An app that never had a position (-1) moves nothing up.
						if (itemPosition >= 0 && workspaceAppInfo.position > itemPosition) {
							workspaceAppInfo.position -= 1;
							LauncherModel.updateAppInDatabase(pagedView.launcher, workspaceAppInfo);
						}
					}
				}
				LauncherModel.deleteAppFromDatabase(pagedView.launcher, (AppInfo) itemInfo);
			}
		}
	}
}
