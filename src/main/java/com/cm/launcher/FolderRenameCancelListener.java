/*
 * Cancel listener for the folder rename dialog. It delegates to FolderRenameDialog.reset, so
 * cancelling leaves the folder title unchanged.
 */
package com.cm.launcher;

import android.content.DialogInterface;

final class FolderRenameCancelListener implements
        DialogInterface.OnCancelListener {

    final FolderRenameDialog owner;

    FolderRenameCancelListener(FolderRenameDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.owner.reset();
    }

}
