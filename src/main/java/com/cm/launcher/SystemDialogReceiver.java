package com.cm.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SystemDialogReceiver extends BroadcastReceiver {

    final Launcher launcher;

    private SystemDialogReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    /**
     * The byte argument is ignored. It only gives package code access to the private constructor.
     */
    SystemDialogReceiver(Launcher launcher, byte unused) {
        this(launcher);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.launcher.closeSystemDialogs();
    }

}
