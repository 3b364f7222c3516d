/*
 * Mirrors the hide transition: alpha is the first value and X rotation is -90 degrees times the
 * second, so (1, 0) gives an opaque, flat view.
 */
package com.cm.launcher;

final class AllAppsHotseatShowTransition extends AnimationUpdater
{
  AllAppsHotseatShowTransition(Launcher launcher)
  {
    this.launcher = launcher;
  }

  final Launcher launcher;

  final void applyProgress(float startFraction, float endFraction)
  {
    launcher.mAllAppsHotseat.setAlpha(startFraction);
    launcher.mAllAppsHotseat.setRotationX(-90.0F * endFraction);
  }
}
