/*
 * Holds one launchable activity for the drawer: its component, launch intent, title, icon,
 * position and install facts. The PackageManager constructor builds a MAIN/LAUNCHER intent that
 * starts the activity in a new task and gives activities named on the excluded list an itemType of
 * 3, 4 or 5. It then records the system and updated-system flags and the install time, and hands
 * itself to the builder to fill in title and icon. The no-argument constructor sets only
 * entryType.
 */
package com.cm.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import com.cm.launcher.util.ExcludedPackages;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class AppInfo extends ItemInfo implements Serializable {

    public ComponentName componentName;
    public Intent intent;
    public Bitmap iconBitmap;
    public CharSequence title;
    /**
     * 0 for ordinary apps; the constructor sets 3, 4 or 5 for activities named in
     * ExcludedPackages.
     */
    public int itemType = 0;
    public String sourceDir;
    /**
     * Order in the drawer; -1 until a loader assigns one.
     */
    public int position = -1;

    /**
     * Value 1 marks a non-system app; value 2 is added only with 1, when FLAG_UPDATED_SYSTEM_APP
     * is also present.
     */
    int appFlags = 0;
    long firstInstallTime;

    AppInfo() {
        // entryType is 1 here and 0 from the PackageManager constructor.
        entryType = 1;
    }

    public AppInfo(PackageManager manager, ResolveInfo info, AppInfoBuilder builder, HashMap labelCache) {
        String packageName = info.activityInfo.applicationInfo.packageName;
        componentName = new ComponentName(packageName, info.activityInfo.name);
        container = -1;
        intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(componentName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        entryType = 0;

        // The first matching name decides: the package check gives 5, the fixed name list 3, and
        // any other listed name 4.
        for (int i = 0; i < ExcludedPackages.activityNames.size(); ++i) {
            String name = ExcludedPackages.activityNames.get(i);
            if (name.equals(info.activityInfo.name)) {
                if (isSplashActivityInPackage(info.activityInfo.packageName, name)) {
                    itemType = 5;
                } else if (isSplashActivity(name)) {
                    itemType = 3;
                } else {
                    itemType = 4;
                }
                break;
            }
        }

        // If the package is not found, appFlags and firstInstallTime stay 0, but title and icon
        // are still loaded below.
        try {
            ApplicationInfo applicationInfo = manager.getApplicationInfo(packageName, 0);
            // not a system app
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                appFlags |= 1;
                // updated system app
                if ((applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                    appFlags |= 2;
                }
            }
            try {
                if (sourceDir == null) {
                    sourceDir = info.activityInfo.applicationInfo.sourceDir;
                }
                // Failures here are swallowed, so the flags already set above are kept.
                firstInstallTime = manager.getPackageInfo(packageName, 0).firstInstallTime;
            }
            catch (NoSuchFieldError error) {
            }
            catch (Exception exception) {
            }

        } catch (PackageManager.NameNotFoundException e) {
        }
        builder.loadTitleAndIcon(this, info, labelCache);
    }

    public static void iterateList(ArrayList list) {
        for (Iterator iterator = list.iterator(); iterator.hasNext(); iterator.next()) ;
    }

    /**
     * Exact, case-sensitive match against a fixed list of activity class names.
     */
    public static boolean isSplashActivity(String s) {
        return "com.baidu.tieba.LogoActivity".equals(s) || "com.baidu.video.ui.WelcomActivity".equals(s) || "com.tencent.sc.activity.SplashActivity".equals(s) || "com.UCMobile.main.UCMobile".equals(s) || "com.netease.nr.biz.ad.AdActivity".equals(s);
    }

    /**
     * True for one activity in this launcher's own package, or for three fixed activity names in
     * any package.
     */
    public static boolean isSplashActivityInPackage(String packageName, String activityName) {
        return ("com.cm.launcher".equals(packageName) && "com.jalmelio.market.activity.ActivityMarket_main".equals(activityName)) || ("com.tencent.qq.SplashActivity".equals(activityName) || "com.tencent.mobileqq.activity.SplashActivity".equals(activityName) || "com.tencent.mm.ui.LauncherUI".equals(activityName));
    }

    public final AppEntry createShortcut() {
        return new AppEntry(this);
    }

    public final String toString() {
        // title must be set before this is called, because a null title throws here.
        return (new StringBuilder("ApplicationInfo(title=")).append(title.toString()).append(")").toString();
    }
}
