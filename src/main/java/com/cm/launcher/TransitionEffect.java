/*
 * Set of page transition styles; the enum holds names only, no behavior.
 */
package com.cm.launcher;

public enum TransitionEffect {
    Standard,
    Stack,
    CubeOut,
    CubeIn,
    RotateDown,
    RotateUp,
    ZoomOut,
    ZoomIn,
    Tablet
}
