/*
 * Closes the quick-action popup if it is showing, then starts a color change for the captured
 * widget's type via startWidgetColorChange.
 */
package com.cm.launcher;

import android.view.View;

final class WidgetColorClickListener implements View.OnClickListener
{
  WidgetColorClickListener(Launcher launcher, ExtraItemInfo widgetInfo) {
    this.launcher = launcher;
    this.widgetInfo = widgetInfo; 
   }

  final Launcher launcher;
  private final ExtraItemInfo widgetInfo;

  public final void onClick(View view) {
    if ((Launcher.qa != null) && (Launcher.qa.isShowing()))
      Launcher.qa.dismiss();
    launcher.startWidgetColorChange(widgetInfo.widgetType);
  }
}
