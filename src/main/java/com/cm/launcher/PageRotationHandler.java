/*
 * Per-frame updater that blends each page's rotation and Y rotation between the workspace's old
 * and new per-page arrays. The old value is weighted by start and the new one by t.
 */
package com.cm.launcher;

/**
 * Updates page rotations during workspace state transitions.
 * 
 */
final class PageRotationHandler extends AnimationUpdater {
    final Workspace workspace;

    PageRotationHandler(Workspace workspace) {
        super();
        this.workspace = workspace;
    }

    @Override
    public final void applyProgress(float start, float t) {
        // Nothing is applied at t == 0. Example: start 0.5, t 0.5, old Y rotation 0 and new 40
        // give 20.
        if (t != 0) {
            int childCount = workspace.getChildCount();
            for (int i = 0; i < childCount; i++) {
                CellLayout cl = (CellLayout) workspace.getPageAt(i);
                // Z rotation is written only when the old and new values differ. Y rotation is
                // written on every frame.
                if (workspace.mOldRotations[i] != workspace.mNewRotations[i]) {
                    cl.setRotation(workspace.mOldRotations[i] * (start) + workspace.mNewRotations[i] * (t));
                }
                cl.setRotationY(workspace.mOldRotationYs[i] * (start) + workspace.mNewRotationYs[i] * (t));
            }
        }
    }
}
