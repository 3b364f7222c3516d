package com.cm.launcher;

final class AllAppsHotseatShowTransition extends AnimationUpdater
{
  AllAppsHotseatShowTransition(Launcher launcher)
  {
    this.launcher = launcher;
  }

  final Launcher launcher;

  final void applyProgress(float scaleFactor, float alphaFactor)
  {
    // Mirror of the hide transition: alpha follows the first value, rotation follows the second.
    launcher.mAllAppsHotseat.setAlpha(scaleFactor);
    launcher.mAllAppsHotseat.setRotationX(-90.0F * alphaFactor);
  }
}
