package com.cm.launcher;

final class HotseatHideTransition extends AnimationUpdater
{
  HotseatHideTransition(Launcher launcher)
  {
    this.launcher = launcher;
  }

  final Launcher launcher;

  final void applyProgress(float scaleFactor, float alphaFactor)
  {
    // Rotates toward +90 degrees, the opposite sign of the all-apps hotseat.
    launcher.mHotseat.setAlpha(alphaFactor);
    launcher.mHotseat.setRotationX(90.0F * scaleFactor);
  }
}
