/*
 * On click, reads the current text of the launcher's rename dialog and applies it to the captured
 * shortcut through changeShortcutName.
 */
package com.cm.launcher;

import android.view.View;

final class ShortcutRenameClickListener implements View.OnClickListener {
  ShortcutRenameClickListener(Launcher _launcher, AppEntry appinfo) {
    launcher = _launcher;
    this.shortcut = appinfo; 
   }

  final Launcher launcher;
  private final AppEntry shortcut;
  
  public final void onClick(View view) {
	  launcher.changeShortcutName(
			  launcher.renameDialog.getName(), shortcut);
  }
}
