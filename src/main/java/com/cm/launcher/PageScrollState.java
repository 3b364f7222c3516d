/*
 * Holds the scroll values for one workspace, with defaults set in the constructor: progress 0,
 * center 0.5, an end point of 0.5 and stiffness 0.35 on both axes.
 */
package com.cm.launcher;

/**
 * Workspace scroll state
 * 
 */
final class PageScrollState {
    final Workspace workspace;

    float progress;
    float center;
    float start;
    float end;
    float stiffnessX;
    float stiffnessY;
    boolean isDragging;
    boolean isSettling;
    long lastTime;

    public PageScrollState(Workspace workspace) {
        this.workspace = workspace;
        progress = 0f;
        center = 0.5f;
        start = 0f;
        end = 0.5f;
        stiffnessX = 0.35f;
        stiffnessY = 0.35f;
    }

    public void setProgress(float progress) {
        // Clamps to the range 0..1, so 1.4 becomes 1 and -0.2 becomes 0.
        this.progress = Math.max(0, Math.min(progress, 1));
    }
}
