/*
 * Positive-button handler of CancelDownDialogActivity that broadcasts a stop request chosen by
 * notice id, then dismisses the dialog and finishes the activity, even when sending fails.
 */
package com.cm.launcher.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.jalmelio.launcher.manager.util.DebugLog;

final class StopUpdateClickListener implements android.content.DialogInterface.OnClickListener {
    final CancelDownDialogActivity owner;
    private final int noticeId;

    StopUpdateClickListener(final CancelDownDialogActivity paramCancelDownDialogActivity, final int noticeId) {
        this.owner = paramCancelDownDialogActivity;
        this.noticeId = noticeId;
    }

    @Override
    public final void onClick(final DialogInterface paramDialogInterface, final int which)
    {
        try {
            this.owner.getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 100 sends the stop action with fromtag 0; id 101 sends nothing; every other id,
            // including 0 from an intent without extras, sends the other stop action with fromtag
            // 1. Both broadcasts carry the id as noticeId.
            if (this.noticeId == 100) {
                DebugLog.log("dadi", "close Down=====100");
                final Intent intent = new Intent();
                final Bundle bundle = new Bundle();
                bundle.putInt("fromtag", 0);
                bundle.putInt("noticeId", this.noticeId);
                intent.putExtras(bundle);
                intent.setAction("com.jalmelio.service.stopupdate");
                owner.sendBroadcast(intent);
            } else if (this.noticeId == 101) {
                DebugLog.log("dadi", "close Down=====101");
            } else {
                DebugLog.log("dadi", "=======++++++noticeId===" + this.noticeId);
                final Intent intent = new Intent();
                final Bundle bundle = new Bundle();
                bundle.putInt("fromtag", 1);
                bundle.putInt("noticeId", this.noticeId);
                intent.putExtras(bundle);
                intent.setAction("com.jalmelio.service.stopupdateother");
                owner.sendBroadcast(intent);
            }
            // Dismiss then finish here and in the catch, so a failed broadcast still closes the
            // screen.
            paramDialogInterface.dismiss();
            this.owner.finish();
        } catch (Exception e) {
            paramDialogInterface.dismiss();
            this.owner.finish();
        }
    }
}
