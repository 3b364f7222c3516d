/*
 * Clear button handler: starts a ClearTask to persist the grid's check states, then finishes the
 * activity.
 */
package com.cm.launcher.clear.list;

import android.content.Intent;
import android.view.View;

final class ClearClickListener implements View.OnClickListener {
    final ClearListActivity activity;

    ClearClickListener(ClearListActivity clearListActivity) {
        activity = clearListActivity;
    }

    public final void onClick(View view) {
        new ClearTask(activity).execute(new Void[0]);
        // "clear" defaults to true and is committed false here, so result code 22 is set only on
        // the first press of either this button or the exit button.
        boolean firstTime = activity.prefs.getBoolean("clear", true);
        if (firstTime) {
            activity.prefs.edit().putBoolean("clear", false).commit();
            activity.setResult(22, new Intent());
        }
        activity.finish();
    }
}
