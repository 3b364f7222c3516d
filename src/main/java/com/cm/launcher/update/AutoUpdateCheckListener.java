/*
 * Mirrors the update dialog's auto-update checkbox: each toggle writes the new state to the
 * manager's autoUpdate field and persists it at once through UpdatePrefs.
 */
package com.cm.launcher.update;

import android.widget.CompoundButton;

final class AutoUpdateCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final UpdateManager owner;

  AutoUpdateCheckListener(UpdateManager paramUpdateManager)
  {
    this.owner = paramUpdateManager;
  }

  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    this.owner.autoUpdate = paramBoolean;
    UpdatePrefs.setAutoUpdate(this.owner.context, this.owner.autoUpdate);
  }
}
