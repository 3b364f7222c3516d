/*
 * Polls WindowManagerUtil every 100 ms. Each run calls update and then reposts itself on the
 * manager's handler, so setting that handler to null stops the loop after the current run.
 */
package com.cm.launcher.resolver;

final class PollRunnable implements Runnable
{
    final WindowManagerUtil manager;
    
    PollRunnable(final WindowManagerUtil manager) {
        this.manager = manager;
    }
    
    @Override
    public final void run() {
        manager.update();
        if (manager.handler != null) {
            manager.handler.postDelayed(this, 100L);
        }
    }
}
