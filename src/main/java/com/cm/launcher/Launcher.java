package com.cm.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.cm.launcher.util.ExcludedPackages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The home screen. It starts the model's loader and takes what the model binds.
 */
public class Launcher extends Activity {
	/** Every folder the model loaded, by id. */
	static HashMap<Long, CustomItemInfo> sFolders = new HashMap<Long, CustomItemInfo>();
	LauncherModel mModel;
	boolean mWorkspaceLoading = true;
	/** The desktop and hotseat items as last bound. */
	final ArrayList<ItemInfo> mDesktopItems = new ArrayList<ItemInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mModel = ((LauncherApplication) getApplication()).setLauncher(this);
		mModel.startLoader(this, true);
	}

	void bindWorkspace(ArrayList<ItemInfo> items, HashMap<Long, CustomItemInfo> folders) {
		sFolders.clear();
		sFolders.putAll(folders);
		mDesktopItems.clear();
		mDesktopItems.addAll(items);
		mWorkspaceLoading = false;
	}

	void bindAllApplications(ArrayList<ItemInfo> apps) {
		new AppsListUpdater(this, apps).run();
	}

	/**
	 * Drops the shortcuts that start an activity of a removed package, from the desktop, the
	 * hotseat and the folders, and their rows.
	 */
	void bindPackagesRemoved(HashSet<String> packageNames) {
		ArrayList<ItemInfo> items = new ArrayList<ItemInfo>(mDesktopItems);
		for (CustomItemInfo folder : sFolders.values()) {
			items.addAll(folder.contents);
		}
		for (ItemInfo item : items) {
			if (!(item instanceof AppEntry)) {
				continue;
			}
			Intent intent = ((AppEntry) item).intent;
			ComponentName name = intent.getComponent();
			if (!Intent.ACTION_MAIN.equals(intent.getAction()) || name == null
					|| !packageNames.contains(name.getPackageName())
					|| ExcludedPackages.excludedPackage.equals(name.getPackageName())) {
				continue;
			}
			LauncherModel.deleteItemFromDatabase(this, item);
			mDesktopItems.remove(item);
			CustomItemInfo folder = sFolders.get(item.container);
			if (folder != null) {
				folder.remove((AppEntry) item);
			}
		}
	}
}
