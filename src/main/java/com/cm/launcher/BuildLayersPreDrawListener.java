/*
 * Waits for the second pre-draw pass, then schedules the launcher's layer-building runnable 500 ms
 * later on the workspace and unregisters itself.
 */
package com.cm.launcher;

import android.view.ViewTreeObserver;

final class BuildLayersPreDrawListener
  implements ViewTreeObserver.OnPreDrawListener
{
  BuildLayersPreDrawListener(Launcher launcher, Workspace workspace, ViewTreeObserver viewTreeObserver) {
    this.launcher = launcher;
    this.workspace = workspace;
    this.vto = viewTreeObserver;
    this.firstPass = true;
  }

  final Launcher launcher; 
  private final Workspace workspace;
  private final ViewTreeObserver vto;
  /**
   * Starts true so the first pre-draw is skipped; the second pass does the work.
   */
  boolean firstPass;
  
  public final boolean onPreDraw() {
    if (this.firstPass) {
      this.firstPass = false;      
    } else {
      this.workspace.postDelayed(this.launcher.mBuildLayersRunnable, 500L);
      this.vto.removeOnPreDrawListener(this);      
    }
    // Returning true lets every draw go ahead.
    return true;
  }
}
