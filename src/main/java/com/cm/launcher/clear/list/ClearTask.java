/*
 * Background task that copies each adapter position's checked state into AppPrefs, keyed by that
 * entry's component name, selecting checked apps and deselecting unchecked ones.
 */
package com.cm.launcher.clear.list;

import android.os.AsyncTask;

import com.cm.launcher.AppEntry;
import com.cm.launcher.LauncherPreferences;
import com.cm.launcher.util.AppPrefs;

final class ClearTask extends AsyncTask<Void, Void, Void> {
    final ClearListActivity activity;

    ClearTask(ClearListActivity clearListActivity) {
        activity = clearListActivity;
    }

    protected final Void doInBackground(Void[] params) {
        // Size is read once, so the loop assumes the apps list is not resized while it runs.
        int adapterSize = activity.adapter.apps.size();
        for (int i = 0; i < adapterSize; i++) {
            // Each entry is stored in the activity's shared appEntry field before its name is
            // looked up.
            activity.appEntry = (AppEntry) activity.adapter.apps.get(i);
            String compName = "";
            if (activity.appEntry != null) {
                compName = LauncherPreferences.getComponentName(activity.appEntry);
            }
            if (activity.adapter != null) {
                // Check states are indexed by the same position as the apps list, and the stored
                // Boolean is unboxed here.
                if ((Boolean) activity.adapter.getCheckStates().get(i)) {
                    AppPrefs.setAppSelected(activity, compName, true);
                } else {
                    AppPrefs.setAppSelected(activity, compName, false);
                }
            }
        }
        return null;
    }
}
