/*
 * Runnable that hands a prepared app list to the launcher's apps-customize view when it runs.
 */
package com.cm.launcher;

import java.util.ArrayList;

final class AppsListUpdater implements Runnable {

    final Launcher launcher;
    private final ArrayList apps;

    AppsListUpdater(Launcher launcher, ArrayList apps) {
        this.launcher = launcher;
        this.apps = apps;
    }

    @Override
    public final void run() {
        // If the content view does not exist yet, the list is dropped and not kept for later.
        if (this.launcher.mAppsCustomizeContent != null) {
            this.launcher.mAppsCustomizeContent.setApps(this.apps);
        }
    }

}
