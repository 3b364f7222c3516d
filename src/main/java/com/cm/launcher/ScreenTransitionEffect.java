/*
 * The available screen transition effects. Declaration order sets each constant's ordinal.
 */
package com.cm.launcher;

public enum ScreenTransitionEffect {
    Standard, Stack, CubeOut, CubeIn, RotateDown, RotateUp, ZoomOut, ZoomIn, Tablet
}
