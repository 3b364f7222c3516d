/*
 * When the rename dialog appears, marks the launcher as waiting for a result and opens the soft
 * keyboard on the name field.
 */
package com.cm.launcher;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

final class FolderRenameShowListener implements
        DialogInterface.OnShowListener {

    final FolderRenameDialog owner;

    FolderRenameShowListener(FolderRenameDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        (this.owner.launcher).mWaitingForResult = true;
        // The field must have focus before showSoftInput is called, because the keyboard attaches
        // to the focused view.
        this.owner.input.requestFocus();
        ((InputMethodManager) this.owner.launcher.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.owner.input, 0);
    }

}
