/*
 * Static map from theme id to download unit, shared by all callers; adding a unit for an id
 * already present replaces the old one, and an unknown id gives null.
 */
package com.jalmelio.launcher.manager.model.download;

import java.util.HashMap;

/**
 * The theme downloads of this process, by theme id.
 */
public final class DownloadManager {
	private static DownloadManager instance = new DownloadManager();
	private static HashMap<String, T_DownloadUnit> units = new HashMap<String, T_DownloadUnit>();

	public static DownloadManager getInstance() {
		return instance;
	}

	public static T_DownloadUnit getDownloadUnit(String id) {
		return units.get(id);
	}

	public static void addDownloadUnit(T_DownloadUnit unit) {
		units.put(unit.getInfo().getId(), unit);
	}
}
