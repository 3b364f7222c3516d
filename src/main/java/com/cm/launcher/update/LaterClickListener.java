/*
 * Cancel button of the update dialog: saves the current auto-update choice and closes the dialog
 * without starting any download.
 */
package com.cm.launcher.update;

import android.view.View;

final class LaterClickListener
  implements View.OnClickListener
{
  final UpdateManager owner;

  LaterClickListener(UpdateManager paramUpdateManager)
  {
    this.owner = paramUpdateManager;
  }

  @Override
  public final void onClick(View paramView)
  {
    UpdatePrefs.setAutoUpdate(this.owner.context, this.owner.autoUpdate);
    this.owner.updateDialog.dismiss();
  }
}
