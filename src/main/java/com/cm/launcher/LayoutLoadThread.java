/*
 * Saves the default layout through saveLayoutData on its own thread; any exception ends the thread
 * silently.
 */
package com.cm.launcher;

final class LayoutLoadThread extends Thread {
  LayoutLoadThread (Launcher _launcher) {
	    launcher = _launcher;
	  }

  final Launcher launcher;
  public final void run() {
	try {
		  launcher.saveLayoutData(LayoutConfig.defaultLayout,true,"com.cm.launcher");
	} catch (Exception e) {
	
	}
  }
}
