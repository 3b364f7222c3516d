/*
 * Calls closeFolder, then chooses a search path by LauncherApplication.sIsShow. When it is set,
 * the click-feedback animation is given a SearchFeedbackRunnable, which issues the request;
 * otherwise the all-apps hotseat animation starts and the request is made at once.
 */
package com.cm.launcher;

import android.view.View;
import android.widget.TextView;

final class SearchFeedbackClickListener implements View.OnClickListener {
  SearchFeedbackClickListener(Launcher _launcher, TextView simpleAllapps) {
	  launcher = _launcher;
	  this.view = simpleAllapps;
  }

  final Launcher launcher;
  private final TextView view;

  public final void onClick(View view) {
    this.launcher.closeFolder();
    if (LauncherApplication.sIsShow) {
      this.launcher.animateClickFeedback(this.view, new SearchFeedbackRunnable(this));
    } else {
      this.launcher.animateClickAllAppsHotseat(this.view);
      this.launcher.addSearchRequestedFromLayout(null);
    } 
  }
}
