/*
 * Advances one widget child view by one step when run; WidgetAdvanceHandler posts one per
 * advanceable view, staggered in time.
 */
package com.cm.launcher;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Advanceable;

final class AdvanceRunnable
  implements Runnable
{
  AdvanceRunnable(WidgetAdvanceHandler handler,View view) {
    this.handler = handler;
    this.target = view;
  }

  final WidgetAdvanceHandler handler;
  /**
   * Must implement Advanceable, because run casts it without a check.
   */
  private final View target;

  @SuppressLint({"NewApi"})
  public final void run()
  {
    ((Advanceable) this.target).advance();
  }
}
