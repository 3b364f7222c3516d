/*
 * Clears the workspace's animating-into-place flag, and on hardware-accelerated views turns child
 * layers back off with updateChildrenLayersEnabled(false).
 */
package com.cm.launcher;

/**
 * Marks the view animation into place as finished.
 */
final class AnimatingViewResetRunnable implements Runnable {
    final Workspace workspace;

    AnimatingViewResetRunnable(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public final void run() {
        workspace.mAnimatingViewIntoPlace = false;
        if (workspace.isHardwareAccelerated()) {
            workspace.updateChildrenLayersEnabled(false);
        }
    }
}
