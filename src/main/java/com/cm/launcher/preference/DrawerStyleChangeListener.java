/*
 * Passes a drawer style chosen in a preference on to
 * JalmeLioMainMenuSettingPreference.applyDrawerStyle.
 */
package com.cm.launcher.preference;

import android.preference.Preference;

final class DrawerStyleChangeListener implements Preference.OnPreferenceChangeListener {
   final JalmeLioMainMenuSettingPreference preference;

   DrawerStyleChangeListener(JalmeLioMainMenuSettingPreference preference) {
      this.preference = preference;
   }

   @Override
   public final boolean onPreferenceChange(Preference changedPreference, Object newValue) {
      // The new value is parsed as a decimal int; a non-numeric value throws
      // NumberFormatException.
      int style = Integer.valueOf(newValue.toString()).intValue();
      this.preference.applyDrawerStyle(style, true);
      // Returning true lets the preference save the new value.
      return true;
   }
}
