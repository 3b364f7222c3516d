/*
 * Handles two messages: 1 advances the auto-advancing widgets, and 2 calls initPreference; other
 * values are ignored.
 */
package com.cm.launcher;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Advanceable;

final class WidgetAdvanceHandler extends Handler {
  WidgetAdvanceHandler(Launcher _launcher) {
	    launcher = _launcher;
	  }

  final Launcher launcher;
  public final void handleMessage(Message msg) {
    switch (msg.what)
    {
    case 1:
      int i = 0;
      for (View widget : launcher.mWidgetsToAdvance.keySet())
      {
        View view = widget.findViewById(launcher.mWidgetsToAdvance.get(widget).autoAdvanceViewId);
        if ((view instanceof Advanceable))
          postDelayed(new AdvanceRunnable(this, view), i * 250);
        i += 1;
      }
      // Asks the launcher to send the next advance message with 20000 ms, repeating the cycle.
      launcher.sendAdvanceMessage(20000L);
      break;
    case 2:
    	launcher.initPreference();
      break;
    default:
      break;
    }
      
  }
}
