/*
 * Opens the ranks dialog on a click, but only while ranksDialogClosed says no ranks dialog is
 * open.
 */
package com.cm.launcher.preference;

import android.preference.Preference;

final class RanksClickListener implements Preference.OnPreferenceClickListener {
   final JalmeLioMainMenuSettingPreference preference;

   RanksClickListener(JalmeLioMainMenuSettingPreference preference) {
      this.preference = preference;
   }

   @Override
   public final boolean onPreferenceClick(Preference clickedPreference) {
      if(this.preference.ranksDialogClosed) {
         this.preference.showRanksDialog();
      }
      // Returns false, so the click is not reported as handled.
      return false;
   }
}
