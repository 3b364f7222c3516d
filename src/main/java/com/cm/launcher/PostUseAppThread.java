/*
 * Background thread that passes one app info to the list view's usage tracker through
 * postUseAPPlist.
 */
package com.cm.launcher;

/**
 * Posts app to usage tracking list
 * 
 */
final class PostUseAppThread extends Thread {
    private final AppInfo info;
    final AllAppsListView view;

    PostUseAppThread(AllAppsListView view, AppInfo info) {
        super();
        this.view = view;
        this.info = info;
    }

    @Override
    public final void run() {
        view.usageTracker.postUseAPPlist(info);
    }
}
