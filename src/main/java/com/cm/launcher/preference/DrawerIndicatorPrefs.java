/*
 * Reads the drawer indicator fade flag from the launcher's private preferences file, which
 * defaults to true when the key is unset.
 */
package com.cm.launcher.preference;

import android.content.Context;

public final class DrawerIndicatorPrefs {
   public static boolean isDrawerIndicatorFade(Context context) {
      return context.getSharedPreferences("com.cm.launcher_preferences", 0).getBoolean("ui_drawer_indicator_fade", true);
   }
}
