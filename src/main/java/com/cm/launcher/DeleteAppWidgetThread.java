/*
 * Frees a widget's appWidgetId in the host on a separate named thread; DeleteClickListener starts
 * it after the widget is removed from the launcher and the database.
 */
package com.cm.launcher;

final class DeleteAppWidgetThread extends Thread
{
  DeleteAppWidgetThread(DeleteClickListener _parent, String name, LauncherAppWidgetHost host, LauncherAppWidgetInfo info)
  {
    super(name);
    this.parent = _parent;
    this.host = host;
    this.info = info;
  }

  final DeleteClickListener parent;
  private final LauncherAppWidgetHost host;
  private final LauncherAppWidgetInfo info;
  
  public final void run()
  {
    this.host.deleteAppWidgetId(this.info.appWidgetId);
  }
}
