/*
 * Maps two progress values onto the all-apps hotseat: alpha is the second, and X rotation is -90
 * degrees times the first, so (1, 0) gives a transparent, edge-on view.
 */
package com.cm.launcher;

final class AllAppsHotseatHideTransition extends AnimationUpdater
{
  AllAppsHotseatHideTransition(Launcher launcher)
  {
    this.launcher = launcher;
  }

  final Launcher launcher;

  final void applyProgress(float startFraction, float endFraction)
  {
    launcher.mAllAppsHotseat.setAlpha(endFraction);
    launcher.mAllAppsHotseat.setRotationX(-90.0F * startFraction);
  }
}
