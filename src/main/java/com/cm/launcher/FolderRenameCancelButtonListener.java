package com.cm.launcher;

import android.content.DialogInterface;

final class FolderRenameCancelButtonListener implements
        DialogInterface.OnClickListener {

    final FolderRenameDialog owner;

    FolderRenameCancelButtonListener(FolderRenameDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface,
            int which) {
        // Closes without saving, so the typed name is discarded along with mFolderInfo.
        this.owner.reset();
    }

}
