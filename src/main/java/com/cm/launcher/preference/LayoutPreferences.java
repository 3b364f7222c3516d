/*
 * Reads a layout flag from the shared preferences file "com.cm.launcher_preferences", returning
 * false when it has not been set.
 */
package com.cm.launcher.preference;

import android.content.Context;

public final class LayoutPreferences {
   /**
    * Whether any widget may be resized freely, whatever its provider allows.
    */
   public static boolean isFreeResize(Context context) {
      // Mode 0 is Context.MODE_PRIVATE.
      return context.getSharedPreferences("com.cm.launcher_preferences", 0).getBoolean("ui_homescreen_free_resize", false);
   }
}
