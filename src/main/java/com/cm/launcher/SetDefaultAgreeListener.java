/*
 * Agree button of the set-default prompt: it sends a set_default_agree click event, calls
 * showSetDefault with 101 and 1, and closes launcher.alertDialog.
 */
package com.cm.launcher;

import android.view.View;

import com.google.analytics.tracking.android.MapBuilder;

// 允许设置默认桌面
final class SetDefaultAgreeListener implements View.OnClickListener {

    final Launcher launcher;

    SetDefaultAgreeListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onClick(View view) {
        LauncherApplication
                .getGaTracker()
                .send(MapBuilder.createEvent("ui_event", "click", "set_default_agree",
                        Long.valueOf(107L)).build());
        launcher.showSetDefault(101, 1);
        this.launcher.alertDialog.dismiss();
    }

}
