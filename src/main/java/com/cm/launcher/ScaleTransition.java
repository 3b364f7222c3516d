/*
 * Scales a view on both axes to scale times the first value plus the second, with alpha equal to
 * the second; a scale of 0.8 with values (1, 0) gives 0.8 and a transparent view.
 */
package com.cm.launcher;

import android.view.View;

final class ScaleTransition extends AnimationUpdater {
  ScaleTransition(Launcher _launcher, View view, float scale) {
    this.launcher = _launcher;
    this.view = view;
    this.scale = scale;
  }

  final Launcher launcher;
  private final View view;
  private final float scale;

  @Override
  public final void applyProgress(float progress, float distance)
  {
    this.view.setScaleX(this.scale * progress + distance * 1.0f);
    this.view.setScaleY(this.scale * progress + distance * 1.0f);
    this.view.setAlpha(distance * 1.0f);
  }
}
