/*
 * Removes from one page container every item that belongs to one of the given packages, and
 * deletes those items from the launcher database. A first pass over the container's children
 * collects the matching entry and widget views. A second pass removes them from the layout and
 * unregisters draggable ones as drop targets, so nothing is removed while the children are being
 * indexed. Entries inside custom items are taken out of that item, and the item's own view stays.
 * Layout and redraw are requested only if something was removed.
 */
package com.cm.launcher;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.cm.launcher.util.ExcludedPackages;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Removes items from package names
 * 
 */
final class RemovePackageItemsTask implements Runnable {
    final Workspace workspace;
    private final ViewGroup container;
    /**
     * Raw set that is iterated as strings. Any element that is not a String fails the cast.
     */
    private final HashSet packageNames;
    /**
     * Used to look up the provider package of each app widget id.
     */
    private final AppWidgetManager widgetManager;
    private final CellLayout layout;

    RemovePackageItemsTask(Workspace workspace, ViewGroup container, HashSet packageNames, AppWidgetManager widgetManager,
            CellLayout layout) {
        this.workspace = workspace;
        this.container = container;
        this.packageNames = packageNames;
        this.widgetManager = widgetManager;
        this.layout = layout;
    }

    @Override
    public final void run() {
        // Views to remove, collected during the first pass and removed only after it ends.
        ArrayList childList = new ArrayList<View>();
        childList.clear();
        final int childCount = this.container.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = this.container.getChildAt(index);
            final Object info = child.getTag();
            if (info instanceof AppEntry) {
                final AppEntry appEntry = (AppEntry) info;
                final Intent intent = appEntry.intent;
                final ComponentName name = intent.getComponent();
                // Only entries whose intent has ACTION_MAIN and an explicit component are checked.
                // Other entries stay.
                if (Intent.ACTION_MAIN.equals(intent.getAction()) && name != null) {
                    final Iterator<String> iterator = packageNames.iterator();
                    while (iterator.hasNext()) {
                        final String packageName = iterator.next();
                        if (packageName.equals(name.getPackageName())) {
                            // A match on ExcludedPackages.excludedPackage keeps the entry and
                            // stops searching the package set for this child.
                            if (!ExcludedPackages.excludedPackage.equals(packageName)) {
                                LauncherModel.deleteItemFromDatabase(this.workspace.mLauncher, appEntry);
                                childList.add(child);
                            } else {
                                break;
                            }
                        }
                    }
                }
            } else if (info instanceof CustomItemInfo) {
                // Matching entries are collected first and removed afterwards, so the item's
                // contents are not changed while the iterator walks them. Entries here are matched
                // without the excluded-package check used above.
                CustomItemInfo customItem = (CustomItemInfo) info;
                int entryCount = customItem.contents.size();

                ArrayList packageEntries = new ArrayList<AppEntry>();
                Iterator<AppEntry> iter = customItem.contents.iterator();
                while (iter.hasNext()) {
                    AppEntry entry = iter.next();
                    Intent intent = entry.intent;
                    ComponentName name = intent.getComponent();
                    if (Intent.ACTION_MAIN.equals(intent.getAction()) && name != null) {
                        Iterator<String> iterator = packageNames.iterator();
                        while (iterator.hasNext()) {
                            String packageName = iterator.next();
                            if (packageName.equals(name.getPackageName())) {
                                packageEntries.add(entry);
                            }
                        }
                    }
                }
                for (int i = 0; i < packageEntries.size(); i++) {
                    AppEntry removeAppEntry = (AppEntry) packageEntries.get(i);
                    customItem.remove(removeAppEntry);
                    LauncherModel.deleteItemFromDatabase(this.workspace.mLauncher, removeAppEntry);
                }

            } else if (info instanceof LauncherAppWidgetInfo) {
                final LauncherAppWidgetInfo launcherInfo = (LauncherAppWidgetInfo) info;
                // If getAppWidgetInfo returns no provider for the id, the widget is kept.
                final AppWidgetProviderInfo provider = widgetManager.getAppWidgetInfo(launcherInfo.appWidgetId);
                if (provider != null) {
                    final Iterator<String> iterator = packageNames.iterator();
                    while (iterator.hasNext()) {
                        final String packageName = iterator.next();
                        if (packageName.equals(provider.provider.getPackageName())) {
                            LauncherModel.deleteItemFromDatabase(this.workspace.mLauncher, launcherInfo);
                            childList.add(child);
                        }
                    }
                }
            }
        }
        final int childListSize = childList.size();
        // Second pass: each collected view leaves the layout, and draggable views are also taken
        // off the drag controller's drop targets.
        for (int index = 0; index < childListSize; index++) {
            View child = (View) childList.get(index);
            this.layout.removeViewInLayout(child);
            if (child instanceof DraggableView) {
                workspace.mDragController.removeDropTarget((DraggableView) child);
            }
        }
        if (childListSize > 0) {
            container.requestLayout();
            container.invalidate();
        }
    }
}
