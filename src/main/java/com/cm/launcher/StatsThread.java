/*
 * Background thread that posts one fixed report action through AppListUtils.postReport, using the
 * application context.
 */
package com.cm.launcher;

import com.cm.launcher.util.AppListUtils;

final class StatsThread extends Thread {

    final Launcher launcher;

    StatsThread(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void run() {
        // The action string ends in CRLF.
        String action = "actionname=ms_and_103\r\n";
        AppListUtils.postReport(this.launcher.getApplicationContext(), action);
    }

}
