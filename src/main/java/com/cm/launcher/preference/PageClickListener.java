/*
 * Click listener fixed to one page index at construction. Any click moves the activity's pager to
 * that page.
 */
package com.cm.launcher.preference;

import android.view.View;

final class PageClickListener implements View.OnClickListener {
   final JalmeLioSettingsActivity activity;
   private int page;

   public PageClickListener(JalmeLioSettingsActivity activity, int page) {
      this.activity = activity;
      this.page = page;
   }

   @Override
   public final void onClick(View view) {
      this.activity.pager.setCurrentItem(this.page);
   }
}
