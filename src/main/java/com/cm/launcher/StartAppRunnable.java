/*
 * Launches the app info's intent through the launcher's startActivitySafely. The view's context
 * must be the Launcher activity, or the cast throws.
 */
package com.cm.launcher;

/**
 * Starts the application of the given item.
 * 
 */
final class StartAppRunnable implements Runnable {
    private final AppInfo info;
    final AllAppsListView view;

    StartAppRunnable(AllAppsListView view, AppInfo info) {
        this.view = view;
        this.info = info;
    }

    @Override
    public final void run() {
        ((Launcher) view.mContext).startActivitySafely(info.intent, info);
    }
}
