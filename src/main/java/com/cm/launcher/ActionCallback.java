/*
 * One method with no arguments or result; implementers decide what happens when it fires.
 */
package com.cm.launcher;

/**
 * What a DelayedAction runs once its time has come.
 */
interface ActionCallback {
	void onDropTargetReady();
}
