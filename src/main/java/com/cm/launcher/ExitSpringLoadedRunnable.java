/*
 * Runs a deferred exit from a drag state: with the flag set it hides the all-apps view and shows
 * the workspace, otherwise it leaves spring-loaded drag mode.
 */
package com.cm.launcher;

import android.view.View;

final class ExitSpringLoadedRunnable implements Runnable {
  ExitSpringLoadedRunnable(Launcher _launcher, boolean flag) {
    this.launcher = _launcher;  
    this.showWorkspace = flag;
   }

  final Launcher launcher;
  private final boolean showWorkspace;

  public final void run() {
    if (this.showWorkspace) {
      launcher.getAllAppsView().setVisibility(View.GONE);
      launcher.showWorkspace(true);
    } else {
      launcher.exitSpringLoadedDragMode();
    } 
  }
}
