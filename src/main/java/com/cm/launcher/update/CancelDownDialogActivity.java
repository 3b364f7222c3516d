/*
 * Activity that exists only to host a dialog offering to stop a running update download or keep it
 * going. The notice id from the starting intent is passed to StopUpdateClickListener, which
 * broadcasts the stop. Every path out ends by finishing the activity: either button, any
 * dismissal, the back key, or an exception while building the dialog.
 */
package com.cm.launcher.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;

import com.cm.launcher.LauncherApplication;
import com.cm.launcher.R;
import com.cm.launcher.main.ui.Logger;

public class CancelDownDialogActivity extends Activity {

    private int noticeId;
    private LauncherApplication app;
    private AlertDialog dialog;
    int status = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.app = (LauncherApplication) this.getApplication();
        try {
            Bundle localBundle = this.getIntent().getExtras();
            if (localBundle != null) {
                int down = localBundle.getInt("down");
                // Without extras noticeId keeps 0, which StopUpdateClickListener handles in its
                // branch for ids other than 100 and 101.
                noticeId = localBundle.getInt("notice_id");
                Logger.log(
                        "dadi",
                        noticeId + "===" + this.noticeId + "bundle======"
                                + "down=" + down);
            }
            dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.update_download_title)
                    .setMessage(
                            getResources().getString(R.string.notify_update))
                    .setPositiveButton(R.string.stop_update,
                            new StopUpdateClickListener(this, noticeId))
                    .setNegativeButton(R.string.update_now,
                            new CloseDialogClickListener(this)).create();

            dialog.show();
            // Any dismissal, the negative button's included, then finishes the activity.
            dialog.setOnDismissListener(new FinishOnDismissListener(this));
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // dialog is null if onCreate failed before creating it; the empty catch absorbs that.
            try {
                dialog.dismiss();
                finish();
            } catch (Exception e) {
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
