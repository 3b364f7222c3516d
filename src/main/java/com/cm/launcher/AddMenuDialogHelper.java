/*
 * Builds the desktop add menu as a list dialog and keeps the launcher's mWaitingForResult flag in
 * step with it. createDialog sends an analytics event, fills a CustomDialog with a DialogAdapter
 * and an AddMenuItemClickListener that calls back into dismissSafely, and registers this object as
 * the cancel, dismiss and show listener. Showing the dialog sets mWaitingForResult; cancelling or
 * dismissing clears it and closes the dialog through dismissSafely.
 */
package com.cm.launcher;

import android.app.Dialog;
import android.content.DialogInterface;

import com.cm.launcher.main.ui.CustomDialog;
import com.cm.launcher.main.ui.LauncherUtils;
import com.google.analytics.tracking.android.MapBuilder;

final class AddMenuDialogHelper implements
        DialogInterface.OnCancelListener, DialogInterface.OnClickListener,
        DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

    final Launcher launcher;
    private DialogAdapter dialogAdapter;

    AddMenuDialogHelper(Launcher launcher) {
        this.launcher = launcher;
    }

    /**
     * The static add-dialog flag is cleared before dismissDialog, so it is reset even when
     * dismissDialog throws. Any exception is swallowed, for example when no dialog with that id
     * has been created.
     */
    final void dismissSafely() {
        try {
            Launcher.isShowAddDialogState = false;
            launcher.dismissDialog(1);
            return;
        } catch (Exception e) {
            return;
        }
    }

    final Dialog createDialog() {
        LauncherApplication
                .getGaTracker()
                .send(MapBuilder.createEvent("ui_set", "click", "Add_Menu_Show",
                        Long.valueOf(138L)).build());
        this.dialogAdapter = new DialogAdapter(launcher);
        CustomDialog dialog = new CustomDialog(launcher).initListLayout();

        LauncherUtils.showListDialog(launcher, dialog,
                R.string.addmenu_title, dialogAdapter,
                new AddMenuItemClickListener(this));

        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
        dialog.setOnShowListener(this);
        return dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        (this.launcher).mWaitingForResult = false;
        dismissSafely();
    }

    /**
     * Button clicks are ignored, because row choices reach AddMenuItemClickListener instead.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface,
            int which) {
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        (this.launcher).mWaitingForResult = false;
        dismissSafely();
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        (this.launcher).mWaitingForResult = true;
    }

}
