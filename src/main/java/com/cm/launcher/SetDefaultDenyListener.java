/*
 * Deny button of the set-default prompt. It sends a set_default_deny click event and closes
 * launcher.alertDialog, and it does not call showSetDefault.
 */
package com.cm.launcher;

import android.view.View;

import com.google.analytics.tracking.android.MapBuilder;

final class SetDefaultDenyListener implements View.OnClickListener {

    final Launcher launcher;

    SetDefaultDenyListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onClick(View view) {
        LauncherApplication
                .getGaTracker()
                .send(MapBuilder.createEvent("ui_event", "click", "set_default_deny",
                        Long.valueOf(108L)).build());
        this.launcher.alertDialog.dismiss();
    }

}
