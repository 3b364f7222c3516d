/*
 * Rebuilds the paged view's item list and the shared infoMap from a snapshot of the model's app
 * list. The snapshot is filtered when AppListUtils asks for it, then sorted. App entries get
 * positions and are added unless they are hidden or theme keys, and custom entries are added once
 * per id. With the lock released, every page is refreshed when the view shows apps, and
 * onAppsUpdated runs last.
 */
package com.cm.launcher;

import com.cm.launcher.util.AppListUtils;
import com.cm.launcher.util.AppPrefs;
import com.cm.launcher.main.ui.Logger;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;

/*
 * update apps in UI thread
 */
final class AppsUpdateRunnable implements Runnable {
	final AppsCustomizePagedView pagedView;

	AppsUpdateRunnable(AppsCustomizePagedView pagedView) {
		this.pagedView = pagedView;
	}

	public final void run() {
		// All list and infoMap changes happen under the shared lock; the page refresh below runs
		// after it is released.
		synchronized (AppsCustomizePagedView.lock) {
			if (pagedView.items.size() > 0) {
				pagedView.items.clear();
			}
			if (AppsCustomizePagedView.infoMap == null) {
				AppsCustomizePagedView.infoMap = new HashMap<Long, CustomItemInfo>();
			} else if (AppsCustomizePagedView.infoMap.size() > 0) {
				AppsCustomizePagedView.infoMap.clear();
			}
			int i = 0;
			// Works on a clone, so the loop iterates a snapshot and filtering and sorting leave
			// the model's list untouched.
			ArrayList apps = (ArrayList) LauncherModel.allAppsList.data
					.clone();
			LauncherApplication app = (LauncherApplication) pagedView.mContext
					.getApplicationContext();

			if (AppListUtils.shouldFilter(pagedView.mContext, apps)) {
				AppListUtils.filter(apps);
			}
			pagedView.sortApps(apps);

			// Any exception ends the loop quietly, and the items added so far are kept.
			try {
				for (Iterator iterator = apps.iterator(); iterator
						.hasNext();) {
					ItemInfo item = (ItemInfo) iterator.next();
					if ((item instanceof AppInfo)) {
						AppInfo appInfo = (AppInfo) item;
						// Positions count every AppInfo in sorted order before the hidden check,
						// so hidden apps still use up a number: A, hidden B and C get 0, 1 and 2.
						appInfo.position = (i++);
						String key = appInfo.intent.getComponent()
								.flattenToString();
						// hidden apps, hidden keys and theme entries are not shown
						if (((app.getModel().hiddenApps.get(key) != null) && ((Boolean) app
								.getModel().hiddenApps.get(key)).booleanValue())
								|| (AppPrefs.isAppHidden(pagedView.mContext, key))
								|| (LauncherPreferences.isThemeKey(key))) {
							continue;
						}
						pagedView.addApp(appInfo);
						continue;
					}

					if (item instanceof CustomItemInfo) {
						Logger.debug(
								"northwind",
								"updateAppsPagedViewInUIThread mInfo title = "
										+ ((CustomItemInfo) item).title
										+ ", id = " + item.id
										+ ", count = " + AppsCustomizePagedView.infoMap.size());

						// infoMap is keyed by id, so a custom item whose id was already added is
						// skipped: two items with id 7 leave one entry.
						if (AppsCustomizePagedView.infoMap.get(item.id) != null) {
							continue;
						}
						Logger.debug("northwind",
								"updateAppsPagedViewInUIThread mInfo id = "
										+ item.id);
						pagedView.items.add(item);
						AppsCustomizePagedView.infoMap.put(Long.valueOf(item.id),
								(CustomItemInfo) item);
					}
				}

			} catch (ConcurrentModificationException e) {

			} catch (Exception e) {

			}

		}

		// Pages are refreshed only for Apps content, while onAppsUpdated runs in every case.
		if (pagedView.contentType == ContentType.Apps) {
			for (int i = 0; i < pagedView.getChildCount(); i++) {
				pagedView.updatePage(i);
			}
		}
		pagedView.onAppsUpdated();
	}
}
