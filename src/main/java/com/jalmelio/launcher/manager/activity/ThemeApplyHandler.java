/*
 * Turns theme apply results into feedback on a Theme_OnlineDetail. It runs on the thread whose
 * Looper was current when the handler was built, because the plain Handler() constructor binds it
 * there, so it has to be created on the UI thread for its view changes to be allowed.
 */
package com.jalmelio.launcher.manager.activity;

import android.os.Handler;
import android.os.Message;

import com.cm.launcher.R;
import com.jalmelio.launcher.manager.util.ThemeHelper;

final class ThemeApplyHandler extends Handler {
    final Theme_OnlineDetail detailActivity;

    ThemeApplyHandler(Theme_OnlineDetail activity) {
        super();
        this.detailActivity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {

        super.handleMessage(msg);
        String messageStr = "";
        // 528 and 530 mark the theme applied or not, show a toast, swap the button background and
        // call applyFinished. 529 and 531 toast the "dip" string, and any other code is ignored.
        switch (msg.what) {
            case 528:
                this.detailActivity.themeInfo.setApplied(true);
                ThemeHelper.showToast(detailActivity.getString(R.string.theme_apply_success));
                this.detailActivity.applyButton.setBackgroundResource(R.drawable.theme_applied_button_bg);
                Theme_OnlineDetail.applyFinished(detailActivity);
                break;
            case 529:
                // getData creates an empty Bundle when none was attached, so a message without
                // "dip" passes null to showToast.
                messageStr = msg.getData().getString("dip");
                ThemeHelper.showToast(messageStr);
                break;
            case 530:
                this.detailActivity.themeInfo.setApplied(false);
                ThemeHelper.showToast(detailActivity.getString(R.string.theme_apply_failed));
                this.detailActivity.applyButton.setBackgroundResource(R.drawable.theme_apply_button_bg);
                Theme_OnlineDetail.applyFinished(detailActivity);
                break;
            case 531:
                messageStr = msg.getData().getString("dip");
                ThemeHelper.showToast(messageStr);
                break;
        }
    }
}
