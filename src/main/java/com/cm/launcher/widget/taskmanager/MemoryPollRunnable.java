/*
 * Polls memory for the service: each run reports the in-use percent to the service's listener,
 * then reschedules itself on the service handler.
 */
package com.cm.launcher.widget.taskmanager;

final class MemoryPollRunnable
  implements Runnable
{
  MemoryPollRunnable(TaskManagerService service) {
    this.service = service;
  }

  final TaskManagerService service;
  public final void run()
  {
    try
    {
      int percentUsed = service.computePercent(MemoryUtils.getAvailableMemory(service), TaskManagerService.totalMemory);
      service.listener.onProgress(percentUsed);
    } catch (NullPointerException e) {
    }
    catch (Exception e) {
    }
    // Rescheduling sits outside the try, so polling goes on even when the listener is still null
    // or the calculation throws.
    service.handler.postDelayed(this, TaskManagerService.pollIntervalMs);
  }
}
