/*
 * Rebuilds the all-apps list view from the shared model list. It clears the views and items,
 * re-adds each entry, filters them into the adapter, and then refreshes the adapter and the
 * layout.
 */
package com.cm.launcher;

import java.util.ArrayList;

/**
 * Refreshes apps list from model
 * 
 */
final class AppsListRefreshRunnable implements Runnable {
    final AllAppsListView view;

    AppsListRefreshRunnable(AllAppsListView view) {
        this.view = view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void run() {
        // The shallow clone gives the loop below a snapshot, so later changes to the model's list
        // do not affect this pass.
        ArrayList<ItemInfo> datas = (ArrayList<ItemInfo>) LauncherModel.allAppsList.data.clone();
        view.removeAllViewsInLayout();
        if (view.items.size() > 0) {
            view.items.clear();
        }
        for (ItemInfo data : datas) {
            view.addObject(data);
        }
        view.filterItems(view.items);// filter list into adapter list
        view.adapter.update(view, view.sections, view.columnCount, view.sortType);

        view.adapter.notifyDataSetChanged();
        view.updateLayout();
    }
}
