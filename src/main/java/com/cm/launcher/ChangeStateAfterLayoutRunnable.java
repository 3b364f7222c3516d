/*
 * Switches the workspace to the state held in mStateAfterFirstLayout, passing false as the second
 * changeState argument.
 */
package com.cm.launcher;

/**
 * Changes the state after layout 
 * 
 */
final class ChangeStateAfterLayoutRunnable implements Runnable {
    final Workspace workspace;

    ChangeStateAfterLayoutRunnable(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public final void run() {
        workspace.changeState(workspace.mStateAfterFirstLayout, false);
    }
}
