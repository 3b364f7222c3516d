/*
 * Starts the local theme list: after ThemeHelper.setup it reads the "from" extra into fromWhere,
 * loads themes on a new thread or through Local.loadThemes, and registers the activity with
 * SessionManager as "local".
 */
package com.jalmelio.launcher.manager.activity;

import android.os.Bundle;

import com.jalmelio.launcher.manager.util.ThemeHelper;
import com.jalmelio.launcher.manager.util.DebugLog;
import com.jalmelio.launcher.manager.util.SessionManager;

final class LocalInitTask implements Runnable {
    final Local activity;

    LocalInitTask(Local local) {
        this.activity = local;
    }

    public final void run() {
        ThemeHelper.setup(this.activity);
        try {
            // Missing extras throw here and are swallowed, which leaves fromWhere at the value it
            // already had.
            Bundle extras = this.activity.getIntent().getExtras();
            this.activity.fromWhere = extras.getInt("from");
        } catch (Exception e) {
        }
        // 4097 and 4098 run loadTask on a new thread. Every other value goes through loadThemes.
        if ((this.activity.fromWhere == 4097) || (this.activity.fromWhere == 4098)) {
            DebugLog.info("json", "onCreate====fromwhere========fromwhere_partner");
            new Thread(this.activity.loadTask).start();
        } else {
            DebugLog.info("json", "onCreate====fromwhere========zhengchang");
            Local.loadThemes(this.activity);
        }
        SessionManager.getInstance().addActivity("local", this.activity);
    }
}
