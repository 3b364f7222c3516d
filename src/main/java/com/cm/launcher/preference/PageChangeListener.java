package com.cm.launcher.preference;

import android.support.v4.view.Z;

final class PageChangeListener implements Z {
   final JalmeLioSettingsActivity activity;
   int pageIndex;


   private PageChangeListener(JalmeLioSettingsActivity activity) {
      this.activity = activity;
      this.pageIndex = activity.savedTab * 2 + activity.lastTab;
   }

   PageChangeListener(JalmeLioSettingsActivity activity, byte unused) {
      this(activity);
   }

   @Override
   public final void a(int state) {
      switch(state) {
         case 0:
            this.activity.highlightLeftTab();
            return;
         case 1:
            JalmeLioSettingsActivity.highlightRightTab(this.activity);
         default:
      }
   }

   @Override
   public final void a(int position, float offset) {
   }

   @Override
   public final void b(int position) {
   }
}
