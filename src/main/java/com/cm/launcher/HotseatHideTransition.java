/*
 * Works like the all-apps hotseat hide transition, but on mHotseat with +90 degrees: alpha is the
 * second value and rotation is 90 times the first.
 */
package com.cm.launcher;

final class HotseatHideTransition extends AnimationUpdater
{
  HotseatHideTransition(Launcher launcher)
  {
    this.launcher = launcher;
  }

  final Launcher launcher;

  final void applyProgress(float startFraction, float endFraction)
  {
    launcher.mHotseat.setAlpha(endFraction);
    launcher.mHotseat.setRotationX(90.0F * startFraction);
  }
}
