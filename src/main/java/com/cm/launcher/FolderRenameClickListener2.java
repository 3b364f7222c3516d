package com.cm.launcher;

import android.content.DialogInterface;

final class FolderRenameClickListener2 implements
        DialogInterface.OnClickListener {

    final FolderRenameDialog owner;

    FolderRenameClickListener2(FolderRenameDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface,
            int which) {
        // Closes without saving, so the typed name is discarded along with mFolderInfo.
        this.owner.reset();
    }

}
