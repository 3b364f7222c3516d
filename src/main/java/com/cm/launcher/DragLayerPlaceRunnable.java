/*
 * When run, asks the launcher's drag layer to add a resize frame for the given item, its host view
 * and the page layout holding it. All three are captured at construction.
 */
package com.cm.launcher;

/**
 * Adds a resize frame for the dropped widget.
 * 
 */
final class DragLayerPlaceRunnable implements Runnable {
    private final ItemInfo item;
    private final WidgetHostView hostView;
    private final CellLayout layout;
    final Workspace workspace;

    DragLayerPlaceRunnable(Workspace workspace, ItemInfo item, WidgetHostView hostView, CellLayout layout) {
        this.workspace = workspace;
        this.item = item;
        this.hostView = hostView;
        this.layout = layout;
    }

    @Override
    public final void run() {
        this.workspace.mLauncher.getDragLayer().addResizeFrame(this.item, this.hostView, this.layout);
    }
}
