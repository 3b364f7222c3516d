/*
 * Opens the workspace resize frame for a widget from its quick-action popup.
 */
package com.cm.launcher;

import android.view.View;

import com.google.analytics.tracking.android.MapBuilder;

final class ResizeWidgetClickListener implements View.OnClickListener
{
  ResizeWidgetClickListener(Launcher launcher, WidgetViewHolder holder)
  {
    this.launcher = launcher;
    this.cellLayout = ((CellLayout)Launcher.mWorkspace.getChildAt(
        launcher.getCurrentWorkspaceScreen()));
    // The CellLayout and container are fixed here, when the listener is built, while the screen
    // index passed to addResizeFrame is read again at click time.
    this.inHotseat = this.launcher.isHotseatLayout(this.cellLayout);
    // container id: -200 for the hotseat, -100 for the desktop
    this.container = -100L;
    if (inHotseat)
    {
      this.container = -200L;
    }
    hostView = holder.view;
  }

  CellLayout cellLayout;
  boolean inHotseat;
  long container;
  final Launcher launcher;
  final View hostView; 
  @Override
  public final void onClick(View view)
  {
    LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_set", "click", "Widget_ChangeSize", Long.valueOf(137L)).build());
    // The resize frame is added before the popup is dismissed.
    Launcher.mWorkspace.addResizeFrame(this.cellLayout, 
    		this.hostView, container, this.launcher.getCurrentWorkspaceScreen());
    if ((Launcher.qa != null) && (Launcher.qa.isShowing()))
    {
      Launcher.qa.dismiss();
    }
  }
}
