/*
 * Handles clicks on the drawer style preference. It clears the newfunctionwithdrawerstyle flag for
 * drawerStylePref and sends an analytics event.
 */
package com.cm.launcher.preference;

import android.preference.Preference;

import com.cm.launcher.LauncherApplication;
import com.cm.launcher.R;
import com.cm.launcher.main.ui.LauncherUtils;
import com.google.analytics.tracking.android.MapBuilder;

final class DrawerStyleClickListener implements Preference.OnPreferenceClickListener {
   final JalmeLioMainMenuSettingPreference preference;

   DrawerStyleClickListener(JalmeLioMainMenuSettingPreference preference) {
      this.preference = preference;
   }

   @Override
   public final boolean onPreferenceClick(Preference clickedPreference) {
      LauncherUtils.clearPreferenceNewFlag(preference, R.layout.pref_drawer_style_widget, "newfunctionwithdrawerstyle", preference.drawerStylePref);
      // The event has category ui_set, action click, a fixed label and the value 164.
      LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_set", "click", "Applist_Click_Drawer_Style_124", Long.valueOf(164L)).build());
      // Returning false reports the click as unhandled, so the preference's default click
      // behaviour still runs.
      return false;
   }
}
