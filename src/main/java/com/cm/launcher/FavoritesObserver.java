package com.cm.launcher;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Reloads the launcher when the favorites table changes from outside the model (the model writes
 * without notifying).
 */
final class FavoritesObserver extends ContentObserver {
	private final LauncherApplication app;

	FavoritesObserver(LauncherApplication app, Handler handler) {
		super(handler);
		this.app = app;
	}

	@Override
	public void onChange(boolean selfChange) {
		app.getModel().startLoaderFromBackground();
	}
}
