/*
 * State shared by the folder rename listeners: the launcher and the EditText that holds the new
 * name.
 */
package com.cm.launcher;

import android.widget.EditText;

final class FolderRenameDialog {

    final Launcher launcher;
    EditText input;

    FolderRenameDialog(Launcher launcher) {
        this.launcher = launcher;
    }

    /**
     * Both the OK path and the cancel path end here. This method closes the dialog and clears the
     * waiting flag and the pending folder.
     */
    void reset() {
        this.launcher.dismissDialog(2);
        this.launcher.mWaitingForResult = false;
        this.launcher.mFolderInfo = null;
    }
}
