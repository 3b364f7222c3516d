/*
 * Applies a downloaded online theme off the UI thread. After a short pause and analytics events,
 * it builds the theme's file path, looks for a matching item in ForeignMainActivity.pendingItems
 * and falls back to reading the theme file. It then hands the item to ThemeHelper.applyTheme with
 * the activity's applyHandler, which receives the result.
 */
package com.jalmelio.launcher.manager.activity;

import com.cm.launcher.LauncherApplication;
import com.google.analytics.tracking.android.MapBuilder;
import com.jalmelio.launcher.manager.util.PathConfig;
import com.jalmelio.launcher.manager.util.ThemeFileLoader;
import com.jalmelio.launcher.manager.util.ThemeHelper;
import com.jalmelio.launcher.manager.model.T_LocalThemeItem;
import com.jalmelio.launcher.manager.util.DebugLog;

import java.util.List;

final class ThemeApplyThread extends Thread {
    final Theme_OnlineDetail detailActivity;

    ThemeApplyThread(Theme_OnlineDetail activity) {
        super();
        this.detailActivity = activity;
    }

    public final void run() {
        try {
            // Waits 400 ms before doing any work; an interrupt only prints its trace, and the
            // thread goes on.
            Thread.sleep(400);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if(ThemeHelper.isNewUser(ThemeHelper.appContext)){
            LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_set", "click", "NNewUser_ApplyTheme", Long.valueOf(114L)).build());
        }
        LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_event", "click", "t_apply_theme", Long.valueOf(55L)).build());
        LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_event", "click", "t_download_apply_theme", Long.valueOf(66L)).build());

        StringBuilder pathBuilder = new StringBuilder(String.valueOf(PathConfig.themeDir));
        String str = detailActivity.themeInfo.getName();
        pathBuilder.append(str);
        str = detailActivity.themeInfo.getId();
        pathBuilder.append(str);
        pathBuilder.append(".mx");
        // For name "Ocean" and id "42" the path is themeDir + "Ocean42.mx".
        String themePath = pathBuilder.toString();
        List<T_LocalThemeItem> themeItems = ForeignMainActivity.pendingItems;
        // Look for the downloaded theme among the known items, by file path or package name
        T_LocalThemeItem themeItemInfo = null;
        if(themeItems != null && themeItems.size() > 0){
            int itemsSize = themeItems.size();
            for(int i=0;i < itemsSize;i++){
                themeItemInfo =themeItems.get(i);
                String fileName = themeItemInfo.getThemeFilePath();
                String itemPackage = themeItemInfo.getThemePackageName();
                DebugLog.debug("themeapp", "themeItemInfo.getPackageName() = " + detailActivity.themeInfo.getPackageName() + ", item.getThemePackageName() = " + itemPackage);
                // A match on either the file path or the package name is enough, and the first
                // match wins.
                if(themePath.equals(fileName) || detailActivity.themeInfo.getPackageName().equals(itemPackage)){
                    DebugLog.debug("themeapp", "equals " + fileName);
                    break;
                }
                // Reset on each non-matching item, so after the loop themeItemInfo is null unless
                // a break left the match in it.
                themeItemInfo =null;
            }
        }

        // A theme downloaded in an earlier run is not among them: it is read from its file.
        if(themeItemInfo==null){
            themeItemInfo = ThemeFileLoader.loadTheme(detailActivity, themePath);
        }
        if(themeItemInfo!=null){
            // While an apply is running, nothing happens. setApplying(true) is called before
            // applyTheme starts.
            if(!detailActivity.isApplying){
                Theme_OnlineDetail.setApplying(detailActivity, true);
                ThemeHelper.applyTheme(this.detailActivity, themeItemInfo, this.detailActivity.applyHandler, false);
            }
        }else{
            // 8496 is sent to applyHandler when neither the list nor the file gave a theme.
            this.detailActivity.applyHandler.sendEmptyMessage(8496);
        }
    }
}
