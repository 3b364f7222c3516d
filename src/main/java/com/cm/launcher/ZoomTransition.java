package com.cm.launcher;

import android.view.View;

final class ZoomTransition extends AnimationUpdater {
  ZoomTransition(Launcher launcher, View view, float scalex, float scale1x, float scaley) {
    this.launcher = launcher;
    this.view = view;
    this.scalex = scalex;
    this.scale1x = scale1x;
    this.scaley = scaley;
  }

  final Launcher launcher;
  private final View view;
  private final float scalex;
  private final float scale1x;
  private final float scaley;

  @Override
  public final void applyProgress(float startFraction, float endFraction) {
    // X uses scalex and scale1x; Y uses scaley and scale1x. With startFraction 0.5, endFraction
    // 0.5, scalex 2 and scale1x 1, X is 1.5. Alpha equals startFraction.
    float value = startFraction * this.scalex + endFraction * this.scale1x;
    view.setScaleX(value);
    view.setScaleY(this.scaley * startFraction + this.scale1x * endFraction);
    view.setAlpha(1.0f * startFraction + 0.0f * endFraction);
  }
}
