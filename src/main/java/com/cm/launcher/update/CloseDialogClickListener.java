/*
 * Negative-button handler of CancelDownDialogActivity: dismisses the dialog and finishes the
 * activity, sending no stop broadcast, unlike StopUpdateClickListener.
 */
package com.cm.launcher.update;

import android.content.DialogInterface;

final class CloseDialogClickListener implements
        android.content.DialogInterface.OnClickListener {

    final CancelDownDialogActivity owner;

    CloseDialogClickListener(CancelDownDialogActivity paramCancelDownDialogActivity) {
        this.owner = paramCancelDownDialogActivity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
        this.owner.finish();
    }
}
