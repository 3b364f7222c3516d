/*
 * Reads the homescreen indicator background flag from the launcher's private preferences file,
 * which defaults to true when the key is unset.
 */
package com.cm.launcher.preference;

import android.content.Context;

public final class HomescreenIndicatorPrefs {
   public static boolean isHomescreenIndicatorBackground(Context context) {
      return context.getSharedPreferences("com.cm.launcher_preferences", 0).getBoolean("ui_homescreen_indicator_background", true);
   }
}
