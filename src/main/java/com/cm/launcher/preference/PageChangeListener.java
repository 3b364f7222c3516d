/*
 * Keeps the settings activity's tab highlight in step with the ViewPager. Page 0 highlights the
 * left tab and page 1 the right tab. Other pages and all scroll events do nothing.
 */
package com.cm.launcher.preference;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
   final JalmeLioSettingsActivity activity;
   int pageIndex;


   PageChangeListener(JalmeLioSettingsActivity activity) {
      this.activity = activity;
      // For example, savedTab 1 and lastTab 0 give pageIndex 2.
      this.pageIndex = activity.savedTab * 2 + activity.lastTab;
   }

   @Override
   public final void onPageSelected(int state) {
      switch(state) {
         case 0:
            this.activity.highlightLeftTab();
            return;
         case 1:
            // Falls through into the empty default, so nothing else runs.
            JalmeLioSettingsActivity.highlightRightTab(this.activity);
         default:
      }
   }

   @Override
   public final void onPageScrolled(int position, float offset, int offsetPixels) {
   }

   @Override
   public final void onPageScrollStateChanged(int state) {
   }
}
