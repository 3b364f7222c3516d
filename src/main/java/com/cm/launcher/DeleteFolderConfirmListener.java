/*
 * Carries out a confirmed folder deletion: the folder is removed from the launcher, its contents'
 * rows and then its own row are deleted, its view is taken off the current screen's CellLayout,
 * and the dialog is closed.
 */
package com.cm.launcher;

import android.view.View;

import com.cm.launcher.main.ui.CustomDialog;

final class DeleteFolderConfirmListener implements View.OnClickListener {
  /**
   * Content count taken when the dialog was built; the loop uses it rather than the folder's
   * current size.
   */
  private final int count;
  private final CustomItemInfo folder;
  private final View view;
  private final CustomDialog dialog;

  DeleteFolderConfirmListener(DeleteClickListener _parent, int itemCount, CustomItemInfo info, View v, CustomDialog _dialog) {
	parent = _parent;
    this.count= itemCount;
    this.folder = info;
    this.view  = v;
    this.dialog = _dialog;
   }

  final DeleteClickListener parent;
  
  @Override
  public final void onClick(View view)
  {
    for (int j = 0; j < this.count; ++j)
    {
      LauncherPreferences.getComponentName((AppEntry) folder.contents.get(j));
    }
    parent.launcher.removeFolder(this.folder);
    LauncherModel.deleteFolderContentsFromDatabase(this.parent.launcher, this.folder);
    LauncherModel.deleteItemFromDatabase(this.parent.launcher, this.folder);
    CellLayout cellLayout = (CellLayout)Launcher.mWorkspace.getChildAt(parent.launcher.getCurrentWorkspaceScreen());
    if (cellLayout != null) {
      cellLayout.removeView(this.view);
    }
    dialog.dismiss();
  }
}
