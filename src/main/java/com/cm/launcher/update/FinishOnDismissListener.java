/*
 * Closes CancelDownDialogActivity whenever its dialog is dismissed, so neither button nor any
 * other dismissal leaves an empty activity on screen.
 */
package com.cm.launcher.update;

import android.content.DialogInterface;

final class FinishOnDismissListener implements
        android.content.DialogInterface.OnDismissListener {

    final CancelDownDialogActivity owner;

    FinishOnDismissListener(CancelDownDialogActivity paramCancelDownDialogActivity) {
        this.owner = paramCancelDownDialogActivity;
    }

    @Override
    public void onDismiss(DialogInterface paramDialogInterface) {
        this.owner.finish();
    }
}
