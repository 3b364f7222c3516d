package com.cm.launcher;

/**
 * An item handed through ItemLoadTask.
 */
final class TaskItem {
}
