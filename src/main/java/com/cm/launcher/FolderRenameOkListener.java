/*
 * Applies the typed folder name when the rename dialog's OK button is pressed, then resets the
 * dialog state in every case.
 */
package com.cm.launcher;

import android.content.DialogInterface;
import android.text.TextUtils;

final class FolderRenameOkListener implements
        DialogInterface.OnClickListener {

    final FolderRenameDialog owner;

    FolderRenameOkListener(FolderRenameDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface,
            int which) {
        FolderRenameDialog dialog = this.owner;
        String name = dialog.input.getText().toString();
        // An empty name skips the update, but the dialog is still reset below.
        if (!TextUtils.isEmpty(name)) {
            // The folder is looked up again in sFolders by id, so the instance held there is the
            // one that gets renamed and saved.
            dialog.launcher.mFolderInfo = (CustomItemInfo) Launcher.sFolders.get(dialog.launcher.mFolderInfo.id);
            dialog.launcher.mFolderInfo.title = name;
            LauncherModel.updateItem(dialog.launcher, dialog.launcher.mFolderInfo);
            // While the workspace is still loading, a full reload picks up the new title instead
            // of editing a view.
            if (dialog.launcher.mWorkspaceLoading) {
                dialog.launcher.lockAllApps();
                dialog.launcher.mModel.startLoader(dialog.launcher, false);
            } else {
                FolderIcon folderIcon = (FolderIcon) (Launcher.mWorkspace).getViewForTag(dialog.launcher.mFolderInfo);
                if (folderIcon != null) {
                    folderIcon.updateTitle(name);
                    dialog.launcher.getWorkspace().requestLayout();
                } else {
                    dialog.launcher.lockAllApps();
                    dialog.launcher.mWorkspaceLoading = true;
                    dialog.launcher.mModel.startLoader(dialog.launcher, false);
                }
            }
        }
        this.owner.reset();
    }

}
