package com.cm.launcher;

// The Workspace state
enum WorkspaceState {
    NORMAL, SPRING_LOADED, SMALL,
    NORMAL_HIDE
}
