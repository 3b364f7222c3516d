/*
 * Exit button handler: on first use it commits "clear" false and sets result 22, then finishes
 * without saving check states.
 */
package com.cm.launcher.clear.list;

import android.content.Intent;
import android.view.View;

 final class ExitClickListener implements View.OnClickListener {
    final ClearListActivity activity;
    ExitClickListener(ClearListActivity clearListActivity) {
        activity = clearListActivity;
    }

    public final void onClick(View view) {
        boolean firstTime = activity.prefs.getBoolean("clear", true);
        if (firstTime) {
            activity.prefs.edit().putBoolean("clear", false).commit();
            // Same result code 22 as ClearClickListener, so the caller sees one outcome on first
            // close whichever button is pressed.
            activity.setResult(22, new Intent());
        }
        activity.finish();
    }
}
