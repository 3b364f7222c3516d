/*
 * Clears mHotseat's layer type once an animation ends, leaving its visibility and other properties
 * as the animation left them.
 */
package com.cm.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HotseatLayerResetListener extends AnimatorListenerAdapter {
  HotseatLayerResetListener(Launcher _launcher) {
     launcher = _launcher;
  }

  final Launcher launcher;  
  public final void onAnimationEnd(Animator animation) {
    launcher.mHotseat.setLayerType(View.LAYER_TYPE_NONE, null);
  }
}
