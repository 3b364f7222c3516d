/*
 * Starts a zoom state animation only if it is still the launcher's current mStateAnimation, so a
 * runnable for a replaced animation does nothing.
 */
package com.cm.launcher;

import android.animation.AnimatorSet;
import android.view.View;

final class ZoomStartRunnable
  implements Runnable
{
  ZoomStartRunnable(Launcher _launcher, AnimatorSet _stateAnimation, View _view, float _zoom, int _duration)
  {
    launcher = _launcher;
    stateAnimation = _stateAnimation;
    view = _view;
    zoom = _zoom;
    duration = _duration;
  }

  final Launcher launcher;
  private final AnimatorSet stateAnimation;
  private final View view;
  private final float zoom;
  private final int duration;

  public final void run()
  {
    if (launcher.mStateAnimation == stateAnimation)
    {
      launcher.setPivotsForZoom(view, zoom);
      // The animation is checked again after setPivotsForZoom; only then is the stored duration
      // applied as the start delay and the animation started.
      if (launcher.mStateAnimation == stateAnimation)
      {
    	  launcher.mStateAnimation.setStartDelay(duration);
    	  launcher.mStateAnimation.start();
      }
    }
  }
}
