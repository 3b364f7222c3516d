/*
 * Callback that waits until the drop target is ready. It then shows the folder-accept ring on the
 * given cell of the layout, clears that layout's drag outlines and sets mCreateUserFolderOnDrop on
 * the workspace.
 */
package com.cm.launcher;

final class FolderRingStartCallback implements ActionCallback {
    final Workspace workspace;
    CellLayout layout;
    int cellX;
    int cellY;

    public FolderRingStartCallback(Workspace workspace, CellLayout layout, int cellX, int cellY) {
        this.workspace = workspace;
        this.layout = layout;
        this.cellX = cellX;
        this.cellY = cellY;
    }

    @Override
    public void onDropTargetReady() {
        // The ring animator lives on the workspace and is created lazily, so repeated callbacks
        // reuse one instance and only update its cell and layout.
        if (workspace.mDragFolderRingAnimator == null) {
            workspace.mDragFolderRingAnimator = new FolderRingAnimator(workspace.mLauncher, null);
        }
        workspace.mDragFolderRingAnimator.setCell(cellX, cellY);
        workspace.mDragFolderRingAnimator.setCellLayout(layout);
        workspace.mDragFolderRingAnimator.animateToAcceptState();
        layout.showFolderAccept(workspace.mDragFolderRingAnimator);
        layout.clearDragOutlines();
        workspace.mCreateUserFolderOnDrop = true;

    }
}
