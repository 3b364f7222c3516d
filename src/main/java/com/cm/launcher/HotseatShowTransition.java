/*
 * Sets mHotseat's alpha from the first value and its X rotation to 90 degrees times the second, so
 * (1, 0) gives an opaque, flat view.
 */
package com.cm.launcher;

final class HotseatShowTransition extends AnimationUpdater
{
  HotseatShowTransition(Launcher launcher)
  {
    this.launcher = launcher;
  }

  final Launcher launcher;

  final void applyProgress(float startFraction, float endFraction)
  {
    launcher.mHotseat.setAlpha(startFraction);
    launcher.mHotseat.setRotationX(90.0F * endFraction);
  }
}
