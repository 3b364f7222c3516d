/*
 * Loads a fresh app list into the paged drawer on its own thread. It resets the shared custom-item
 * map, sorts the list when needed and passes it to the view, then adds each app not hidden by the
 * model, by a preference or as a theme key, and each custom item once per key. On the first run,
 * apps are numbered 0, 1, 2… in list order and the first-run flag is cleared; on later runs,
 * unnumbered apps get positions after the last known app. It finishes by sending message 1,
 * calling onAppsLoaded and, if a refresh is pending, sending message 2.
 */
package com.cm.launcher;

import android.content.SharedPreferences;

import com.cm.launcher.util.AppListUtils;
import com.cm.launcher.util.AppPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

final class AppsLoaderThread extends Thread {
	final AppsCustomizePagedView pagedView;

	private final ArrayList apps;

	AppsLoaderThread(AppsCustomizePagedView pagedView, ArrayList apps) {
		super();
		this.pagedView = pagedView;
		this.apps = apps;
	}

	@Override
	public final void run() {
		// customItems is static and shared, so it is emptied and each load registers custom items
		// afresh.
		if (AppsCustomizePagedView.customItems == null) {
			AppsCustomizePagedView.customItems = new HashMap();
		} else if (AppsCustomizePagedView.customItems.size() > 0) {
			AppsCustomizePagedView.customItems.clear();
		}
		if (AppListUtils.needsSorting(pagedView.mContext, apps)) {
			AppListUtils.sortApps(apps);
		}
		pagedView.setApps(apps);
		LauncherApplication launcherApplication = (LauncherApplication) pagedView.launcher.getApplicationContext();
		if (pagedView.launcher.getSharedPreferences("jalmelio.launcher.manager.preferences", 0).getBoolean("firstappdatabase", true)) {
			// First run: number the apps in list order
			int i = 0;
			for (Iterator iterator = apps.iterator(); iterator.hasNext();) {
				ItemInfo itemInfo = (ItemInfo) iterator.next();
				if (itemInfo instanceof AppInfo) {
					AppInfo appInfo = (AppInfo) itemInfo;
					// Only AppInfo entries advance the counter, so custom items take no position.
					int j = i + 1;
					appInfo.position = i;
					String key = appInfo.intent.getComponent().flattenToString();
					String stored = AppPrefs.getString(pagedView.mContext, key);
					// A preference stored as an empty string becomes "done"; a missing one (null)
					// is left as it is.
					if (stored != null && "".equals(stored)) {
						AppPrefs.putString(pagedView.mContext, key, "done");
					}
					if ((launcherApplication.getModel().hiddenApps.get(key) == null || !((Boolean) launcherApplication.getModel().hiddenApps.get(key))
							.booleanValue())
							&& !AppPrefs.isAppHidden(pagedView.launcher, key)
							&& !LauncherPreferences.isThemeKey(key)) {
						pagedView.addApp(appInfo);
					}
					i = j;
				} else if (AppsCustomizePagedView.customItems.get(itemInfo.itemKey) == null) {
					pagedView.items.add(itemInfo);
					AppsCustomizePagedView.customItems.put(itemInfo.itemKey, (CustomItemInfo) itemInfo);
				}
			}

			SharedPreferences.Editor editor = pagedView.launcher.getSharedPreferences("jalmelio.launcher.manager.preferences", 0).edit();
			editor.putBoolean("firstappdatabase", false);
			editor.commit();
		} else {
			// The app the view reports as last is the base for numbering while lastAppPosition is
			// still -1.
			AppInfo info = pagedView.getLastApp(apps);

			for (Iterator iterator = apps.iterator(); iterator.hasNext();) {
				ItemInfo itemInfo = (ItemInfo) iterator.next();
				if (itemInfo instanceof AppInfo) {
					AppInfo appInfo = (AppInfo) itemInfo;
					// Apps without a position go after the last one
					if (appInfo.position == -1) {
						if (pagedView.lastAppPosition == -1) {
							// For example, if the last app is at 41, unnumbered apps get 42, 43
							// and so on; with no last app they keep -1.
							if (info != null) {
								appInfo.position = 1 + info.position;
								pagedView.lastAppPosition = appInfo.position;
							}
						} else {
							appInfo.position = 1 + pagedView.lastAppPosition;
							pagedView.lastAppPosition = appInfo.position;
						}
					}

					String key = appInfo.intent.getComponent().flattenToString();
					if ((launcherApplication.getModel().hiddenApps.get(key) == null || !((Boolean) launcherApplication.getModel().hiddenApps.get(key))
							.booleanValue())
							&& !AppPrefs.isAppHidden(pagedView.launcher, key)
							&& !LauncherPreferences.isThemeKey(key)) {
						pagedView.addApp(appInfo);
					}
					continue;
				}
				if (AppsCustomizePagedView.customItems.get(itemInfo.itemKey) == null) {
					pagedView.items.add(itemInfo);
					AppsCustomizePagedView.customItems.put(itemInfo.itemKey, (CustomItemInfo) itemInfo);
				}
			}
			// Reset so that the next load starts again from getLastApp.
			pagedView.lastAppPosition = -1;
		}
		pagedView.handler.sendEmptyMessage(1);
		pagedView.onAppsLoaded();
		if (pagedView.refreshPending) {
			pagedView.handler.sendEmptyMessage(2);
		}
	}
}
