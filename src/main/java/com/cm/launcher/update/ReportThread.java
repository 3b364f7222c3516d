/*
 * Posts a fixed report action through AppListUtils off the main thread; checkDaily starts it once
 * per new day with network, ignoring failures.
 */
package com.cm.launcher.update;

import android.content.Context;

import com.cm.launcher.util.AppListUtils;

final class ReportThread extends Thread
{
  private final Context owner;

  ReportThread(Context paramContext)
  {
    this.owner = paramContext;
  }

  @Override
  public final void run()
  {
    try
    {
      AppListUtils.postReport(this.owner, "actionname=ms_and_103\r\n");
      return;
    }
    catch (Exception localException)
    {
      return;
    }
  }
}
