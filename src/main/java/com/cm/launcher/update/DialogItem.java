/*
 * Plain row model for DialogListAdapter: title, icon resource and optional summary.
 */
package com.cm.launcher.update;

final class DialogItem
{
  String summary;
  String title;
  int iconRes;
  final UpdateManager owner;

  DialogItem(UpdateManager paramUpdateManager)
  {
    this.owner = paramUpdateManager;
  }
}
