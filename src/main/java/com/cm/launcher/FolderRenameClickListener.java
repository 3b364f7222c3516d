/*
 * On click, reads the name in the launcher's rename dialog at that moment and applies it to the
 * captured folder through changeFolderName.
 */
package com.cm.launcher;

import android.view.View;

final class FolderRenameClickListener implements View.OnClickListener {
  FolderRenameClickListener(Launcher _launcher, CustomItemInfo info) {
    this.launcher = _launcher;
    this.folder = info;
   }

  final Launcher launcher;
  private final CustomItemInfo folder;

  public final void onClick(View view) {
	  launcher.changeFolderName(
    		  launcher.renameDialog.getName(), folder);
  }
}
