/*
 * Two mutable TaskItem slots, one for input and one for output.
 */
package com.cm.launcher;

/**
 * What ItemLoadTask takes and gives back.
 */
final class TaskParams {
	TaskItem inputItem;
	TaskItem outputItem;
}
