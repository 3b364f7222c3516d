/*
 * Takes one item, loads its icon on a worker thread if the item has none, then rebinds the grid's
 * adapter on the main thread.
 */
package com.cm.launcher.resolver;

import android.os.AsyncTask;

/**
 * Loads a chooser item's icon off the main thread, then redraws the grid.
 */
final class IconLoadTask extends AsyncTask<ResolverListItem, Void, ResolverListItem> {
	final ResolverActivity activity;

	IconLoadTask(ResolverActivity activity) {
		this.activity = activity;
	}

	@Override
	protected ResolverListItem doInBackground(ResolverListItem... items) {
		ResolverListItem item = items[0];
		// Skips the load when the item already has an icon.
		if (item.icon == null) {
			item.icon = item.info.loadIcon(activity.mPm);
		}
		return item;
	}

	@Override
	protected void onPostExecute(ResolverListItem item) {
		// onPostExecute runs on the main thread, where adapter changes must be made; the returned
		// item itself is not needed.
		activity.mAdapter.notifyDataSetChanged();
	}
}
