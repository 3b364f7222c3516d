/*
 * Static helpers that read and write launcher settings in two SharedPreferences files. One file
 * holds the main-menu sort order. The other holds integer settings and the first-time draw-style
 * flag. Each helper reopens its file in private mode (0) and stores it in the static prefs field.
 * Writes use commit, which saves synchronously.
 */
package com.cm.launcher;

import android.content.Context;
import android.content.SharedPreferences;

import com.cm.launcher.util.AppListUtils;

public final class LauncherPreferences {

    /**
     * Overwritten by every helper below, so it points to whichever file was opened last. Do not
     * rely on it naming a particular file.
     */
    public static SharedPreferences prefs = null;

    public static final String[] defaultAppPackages = {"com.android.browser", "com.duowan.mobile",
                                                        "com.sohu.inputmethod.sogou", "com.jalmelio.launcher", "com.jalmelio.wallpaper",
                                                        "zte.com.cn.alarmclock", "com.xiaomi.channel", "com.android.contacts", "com.android.phone",
                                                        "com.android.htcdialer", "com.sec.android.app.dialertab", "com.android.mms",
                                                        "com.uc.browser"};

    public static String getSortOrder(Context context) {
        prefs = context.getSharedPreferences("jalmelio_mainmenu_sort_pref", 0);
        // When no order has been saved, the default depends on AppListUtils.installFirstSort:
        // "installfirst" if the flag is set, otherwise "name".
        if (AppListUtils.installFirstSort) {
            return prefs.getString("preference.mainmenu.sort", "installfirst");
        } else {
            return prefs.getString("preference.mainmenu.sort", "name");
        }
    }

    public static void setSortOrder(Context context, String newSortOrder) {
        prefs = context.getSharedPreferences("jalmelio_mainmenu_sort_pref", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("preference.mainmenu.sort", newSortOrder);
        editor.commit();
    }

    public static void setIntSetting(Context context, String key, int value) {
        prefs = context.getSharedPreferences("ALauncher_settings", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Matches the substring anywhere in the key, not only as a prefix. A null key throws a
     * NullPointerException.
     */
    public static boolean isThemeKey(String key) {
        if(key.contains("aimoxiu.theme.")) {
            return true;
        }
        return false;
    }

    public static int getIntSetting(Context context, String key) {
        prefs = context.getSharedPreferences("ALauncher_settings", 0);
        // A missing key reads as 1, not 0.
        return prefs.getInt(key, 1);

    }

    public static void markDrawStyleSet(Context context) {
        prefs = context.getSharedPreferences("ALauncher_settings", 0);
        SharedPreferences.Editor editor = prefs.edit();
        // Storing false records that the draw style has been set. isFirstDrawStyle returns true
        // until this runs.
        editor.putBoolean("isfirst_set_draw_style", false);
        editor.commit();
    }

    public static boolean isFirstDrawStyle(Context context) {
        prefs = context.getSharedPreferences("ALauncher_settings", 0);
        return prefs.getBoolean("isfirst_set_draw_style", true);
    }

    /**
     * Returns null if the item, its intent or the intent's component is missing. Otherwise returns
     * the component's flattened "package/class" form.
     */
    public static String getComponentName(AppEntry item) {
        if (item == null || item.intent == null || item.intent.getComponent() == null) {
            return null;
        }
        return item.intent.getComponent().flattenToString();
    }
}
