/*
 * Steps a first-open counter each time a hint for one of the effectKeys settings is checked. ICS
 * and later use isfirst_open_settings, and older platforms use isfirst_open_settings_sub. Keys not
 * in effectKeys always return false and change nothing.
 */
package com.cm.launcher.preference;

import android.content.Context;

import com.cm.launcher.LauncherPreferences;
import com.cm.launcher.main.ui.LauncherUtils;

public final class SettingsFirstOpenHelper {
   public static final String[] effectKeys = new String[]{"ui_homescreen_scrolling_transition_effect", "ui_drawer_scrolling_transition_effect", "drawer_style"};

   // Advances the first-open counters for a known key; true once they no longer need advancing.
   public static boolean isFirstOpenHint(String key, Context context) {
      boolean result = false;
      int index = 0;

      while(index < effectKeys.length) {
         if(!effectKeys[index].equals(key)) {
            ++index;
            continue;
         }

         // On ICS and later the counter goes 1→2→3, one step per call, and each step returns
         // false. For example, with drawer_style and a counter of 1, the calls return false,
         // false, then true. Below ICS only the step 1→2 exists.
         if(!LauncherUtils.isBelowIceCreamSandwich()) {
            if(LauncherPreferences.getIntSetting(context, "isfirst_open_settings") == 1) {
               LauncherPreferences.setIntSetting(context, "isfirst_open_settings", 2);
               return result;
            }

            if(LauncherPreferences.getIntSetting(context, "isfirst_open_settings") == 2) {
               LauncherPreferences.setIntSetting(context, "isfirst_open_settings", 3);
               return result;
            }
         } else if(LauncherPreferences.getIntSetting(context, "isfirst_open_settings_sub") == 1) {
            LauncherPreferences.setIntSetting(context, "isfirst_open_settings_sub", 2);
            return result;
         }

         result = true;
         // The search stops at the first matching key, so duplicates in effectKeys would not be
         // visited.
         break;
      }

      return result;
   }
}
