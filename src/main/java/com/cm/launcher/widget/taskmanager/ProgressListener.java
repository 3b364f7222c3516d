/*
 * Callback through which the service pushes each polled memory-usage percent.
 */
package com.cm.launcher.widget.taskmanager;

interface ProgressListener
{
  public abstract void onProgress(int progress);
}
