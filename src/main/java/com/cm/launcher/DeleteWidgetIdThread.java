/*
 * Background thread that releases a widget's id with the widget host, using the appWidgetId stored
 * in the given widget info. The caller chooses the thread name.
 */
package com.cm.launcher;

/**
 * Removes id associated with widget info data 
 * 
 */
final class DeleteWidgetIdThread extends Thread {
    private final LauncherAppWidgetHost widgetHost;
    private final LauncherAppWidgetInfo widgetItem;
    final Workspace workspace;

    DeleteWidgetIdThread(Workspace workspace, String name, LauncherAppWidgetHost widgetHost, LauncherAppWidgetInfo widgetItem) {
        super(name);
        this.workspace = workspace;
        this.widgetHost = widgetHost;
        this.widgetItem = widgetItem;
    }

    @Override
    public final void run() {
        this.widgetHost.deleteAppWidgetId(this.widgetItem.appWidgetId);
    }
}
