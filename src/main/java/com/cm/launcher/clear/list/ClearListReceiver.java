package com.cm.launcher.clear.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ClearListReceiver extends BroadcastReceiver {
    final ClearListActivity activity;

    public ClearListReceiver(ClearListActivity clearListActivity) {
        activity = clearListActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reapplies default selections and reloads the apps, then hides the progress bar (4 is
        // INVISIBLE) and shows the grid (0 is VISIBLE).
        activity.clearSelected();
        activity.adapter.loadApps();
        activity.progressBar.setVisibility(4);
        activity.gridView.setVisibility(0);
        activity.gridView.setAdapter(activity.adapter);
    }
}
