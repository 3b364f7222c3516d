package com.cm.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HotseatLayerResetListenerAlt extends AnimatorListenerAdapter {
  HotseatLayerResetListenerAlt(Launcher _launcher) {
     launcher = _launcher;
  }

  final Launcher launcher;
  public final void onAnimationEnd(Animator animation) {
    // Same as HotseatLayerResetListener: releases only the hardware layer at animation end.
    launcher.mHotseat.setLayerType(View.LAYER_TYPE_NONE, null);
  }
}
