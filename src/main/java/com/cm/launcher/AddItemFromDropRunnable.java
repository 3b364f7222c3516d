/*
 * Finishes a drop onto a workspace page. It hands the dropped item to the launcher's add routine
 * for its item type, passing the target screen, the cell index and the workspace's current target
 * cell, and then calls onDragExit on the target layout.
 */
package com.cm.launcher;

/**
 * Adds a dropped item to the workspace.
 */
final class AddItemFromDropRunnable implements Runnable {
    private final LauncherItem item;
    private final long screenId;
    private final int cellIndex;
    private final CellLayout layout;
    final Workspace workspace;

    AddItemFromDropRunnable(Workspace workspace, LauncherItem item, long screenId, int cellIndex, CellLayout layout) {
        this.workspace = workspace;
        this.item = item;
        this.screenId = screenId;
        this.cellIndex = cellIndex;
        this.layout = layout;
    }

    @Override
    public final void run() {
        // Type 1 is added as a shortcut built from the item's component name. Type 4 is cast to an
        // app widget item, and type 24 to the other widget class. Each call gets null as its last
        // argument.
        switch (item.itemType) {
            case 1:
                workspace.mLauncher.processShortcutFromDrop(this.item.componentName, this.screenId,
                        this.cellIndex, this.workspace.mTargetCell, null);
                break;
            case 4:
                workspace.mLauncher.addAppWidgetFromDrop((AppWidgetItemInfo) this.item, this.screenId, this.cellIndex,
                        this.workspace.mTargetCell, null);
                break;
            case 24:
                workspace.mLauncher.addOtherWidgetFromDrop((LauncherOtherWidget) this.item, this.screenId, this.cellIndex,
                        this.workspace.mTargetCell, null);
                break;


            // Any other type throws before onDragExit, so the layout gets no drag-exit call for
            // it.
            default:
                throw new IllegalStateException("Unknown item type: " + this.item.itemType);
        }

        this.layout.onDragExit();
    }
}
