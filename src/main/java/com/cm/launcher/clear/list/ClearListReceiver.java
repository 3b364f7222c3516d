/*
 * Broadcast receiver tied to one ClearListActivity; on any broadcast it reaches straight into that
 * activity's adapter, progress bar and grid, so these must exist before the broadcast can arrive.
 */
package com.cm.launcher.clear.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public class ClearListReceiver extends BroadcastReceiver {
    final ClearListActivity activity;

    public ClearListReceiver(ClearListActivity clearListActivity) {
        activity = clearListActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reapplies default selections and reloads the apps, then hides the progress bar and shows
        // the grid.
        activity.selectDefaultApps();
        activity.adapter.loadApps();
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.gridView.setVisibility(View.VISIBLE);
        // The adapter is attached after loadApps, so the grid binds to the reloaded list.
        activity.gridView.setAdapter(activity.adapter);
    }
}
