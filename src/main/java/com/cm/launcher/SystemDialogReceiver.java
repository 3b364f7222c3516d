/*
 * Broadcast receiver that closes the launcher's system dialogs on any broadcast it receives,
 * without reading the intent. Which broadcasts arrive depends on how the receiver is registered.
 */
package com.cm.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SystemDialogReceiver extends BroadcastReceiver {

    final Launcher launcher;

    SystemDialogReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.launcher.closeSystemDialogs();
    }
}
