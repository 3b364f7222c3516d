package com.cm.launcher.widget.taskmanager;

final class MemoryPollRunnable
  implements Runnable
{
  MemoryPollRunnable(TaskManagerService that) {
    this.that = that;
  }

  final TaskManagerService that;
  public final void run()
  {
    try
    {
      // Any exception, such as no listener being set yet, is swallowed, so the poll is always
      // rescheduled.
      int percentAvailable = that.computePercent(MemoryUtils.getAvailableMemory(that), TaskManagerService.totalMemory);
      that.listener.onProgress(percentAvailable);
    } catch (NullPointerException e) {
    }
    catch (Exception e) {
    }
    // Reschedules itself every time. Only onDestroy's removeCallbacks stops it.
    that.handler.postDelayed(this, TaskManagerService.pollIntervalMs);
  }
}
