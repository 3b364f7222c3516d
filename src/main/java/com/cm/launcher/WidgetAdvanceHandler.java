package com.cm.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Advanceable;

import java.util.Set;

final class WidgetAdvanceHandler extends Handler {
  WidgetAdvanceHandler(Launcher _launcher) {
	    launcher = _launcher;
	  }

  final Launcher launcher;
  public final void handleMessage(Message msg) {
    switch (msg.what)
    {
    // Each map entry, advanceable or not, adds 250 ms of delay, so the third entry fires at 500
    // ms. sendAdvanceMessage(20000L) is then called on every pass.
    case 1:
      int i = 0;
      for (View localObject : (Set<View>) launcher.mWidgetsToAdvance.keySet())
      {
        View localView = localObject.findViewById(((AppWidgetProviderInfo)launcher.mWidgetsToAdvance.get(localObject)).autoAdvanceViewId);
        int j = i * 250;
        if ((localView instanceof Advanceable))
          postDelayed(new AdvanceRunnable(this, localView), j);
        i += 1;
      }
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
