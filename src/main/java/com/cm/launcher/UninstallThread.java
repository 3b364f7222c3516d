/*
 * Worker thread: run deletes the folder's rows synchronously, then either asks the model to reload
 * when there is no paged view, or posts the in-memory removal to the paged view's UI thread.
 */
package com.cm.launcher;

/**
 * Removes a drawer folder: its row and its shortcuts' rows off the UI thread, then the folder from
 * the model's list on it, and shows the drawer again at the folder's page; its apps show again.
 */
final class UninstallThread extends Thread {
	private final UninstallClickListener listener;
	private final int pageIndex;
	private final CustomItemInfo folder;
	private final LauncherApplication application;

	UninstallThread(UninstallClickListener listener, int pageIndex, CustomItemInfo folder, LauncherApplication application) {
		this.listener = listener;
		this.pageIndex = pageIndex;
		this.folder = folder;
		this.application = application;
	}

	@Override
	public void run() {
		// Rows go first, so a reload started below reads a table without the folder.
		LauncherModel.deleteFolderContentsFromDatabase(application, folder);
		AppsCustomizePagedView pagedView = listener.pagedView;
		if (pagedView == null) {
			// The A-Z list drawer: the model reads the drawer's folders again and shows them.
			application.getModel().startLoaderFromBackground();
			return;
		}
		// Posted to the view so that allAppsList and appFolderStates change on the UI thread, as
		// the model requires.
		pagedView.post(() -> {
			LauncherModel.allAppsList.data.remove(folder);
			for (AppEntry entry : folder.contents) {
				// Clearing each contained app's folder flag is what returns it to the drawer.
				application.getModel().appFolderStates.remove(LauncherPreferences.getComponentName(entry));
			}
			pagedView.refreshPageData();
			// The page data is refreshed first, then the drawer returns to the page the folder was
			// on.
			pagedView.setCurrentPage(pageIndex);
		});
	}
}
