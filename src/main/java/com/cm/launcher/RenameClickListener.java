/*
 * Starts renaming a quick-action item: app entries go to renameShortcut, folders go to
 * renameFolder, and other types are not renamed. Exceptions from either call are printed, so the
 * popup is still dismissed and the analytics event is still sent.
 */
package com.cm.launcher;

import android.view.View;

import com.google.analytics.tracking.android.MapBuilder;

final class RenameClickListener
  implements View.OnClickListener
{
  RenameClickListener(Launcher launcher, ItemInfo info)
  {
    this.launcher = launcher;
    this.info = info;
  }

  final Launcher launcher;
  private final ItemInfo info;

  public final void onClick(View view)
  {
    try
    {
      if ((this.info instanceof AppEntry))
      {
    	  this.launcher.renameShortcut((AppEntry)this.info);
      }
      else if ((this.info instanceof CustomItemInfo))
      {
    	  this.launcher.renameFolder((CustomItemInfo)this.info);
      }
    }
    catch (Exception e)
    {
    	e.printStackTrace();
    }
    if ((Launcher.qa != null) && (Launcher.qa.isShowing()))
    {
      Launcher.qa.dismiss();
    }
    LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_event", "click_qa", "open_rename", Long.valueOf(42L)).build());
  }
}
