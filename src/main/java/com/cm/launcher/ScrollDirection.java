/*
 * Horizontal scroll direction, with Scroll_None meaning no movement.
 */
package com.cm.launcher;

enum ScrollDirection {
    Scroll_Left,
    Scroll_Right,
    Scroll_None
}
