/*
 * Content observer that calls the launcher's app-widget reset whenever the observed content
 * changes.
 */
package com.cm.launcher;

import android.database.ContentObserver;
import android.os.Handler;

final class AppWidgetObserver extends ContentObserver {

    final Launcher launcher;

    public AppWidgetObserver(Launcher launcher) {
        // The Handler binds to the constructing thread's looper, so onChange runs on that thread.
        super(new Handler());
        this.launcher = launcher;
    }

    @Override
    public final void onChange(boolean selfChange) {
        launcher.onAppWidgetReset();
    }

}
