/*
 * Wraps the loading of one app icon as a Runnable for the pool. The constructor captures the app
 * entry, the icon builder, the target view and an optional callback. run() loads the bitmap from
 * the app's launch intent, stores it in both the AppInfo and the icon view, then notifies the
 * callback.
 */
package com.cm.launcher.iconloader;

import com.cm.launcher.AppInfo;
import com.cm.launcher.AppInfoBuilder;
import com.cm.launcher.PagedViewIcon;
import com.cm.launcher.main.ui.Logger;

/**
 * 
 * @ClassName: IconLoadTask
 * @Description: 应用icon执行任务
 * 
 */
public final class IconLoadTask implements Runnable {

    /**
     * @Fields appInfo: 应用程序启动相关图标、名称与应用程所在包名等核心信息
     */
    private AppInfo         appInfo;

    /**
     * @Fields iconCache: 应用icon的生成
     */
    private AppInfoBuilder  iconCache;

    /**
     * @Fields callback: 应用icon加载并显示过程中得回调
     */
    private IconLoadCallback callback;

    /**
     * @Fields icon: 关联icon
     */
    private PagedViewIcon   icon;

    /**
     * 
     * @Description:
     * @param applicationInfo 应用程序启动相关图标、名称与应用程所在包名等核心信息
     * @param iconCache 应用icon的生成
     * @param icon icon
     * @param callback 加载完成后的回调
     */
    public IconLoadTask(AppInfo applicationInfo, AppInfoBuilder iconCache, PagedViewIcon icon, IconLoadCallback callback) {
        // The log line reads applicationInfo.title, so a null applicationInfo fails here at
        // construction rather than later in run().
        Logger.log("LauncherLog", "AsyncLoadTask load icon ThreadPoolTaskIconCache : applicationInfo title = " + applicationInfo.title);
        this.appInfo = applicationInfo;
        this.callback = callback;
        this.icon = icon;
        this.iconCache = iconCache;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        // Lowers the priority of the pool thread running this task so icon loading yields to the
        // UI thread. The priority persists for later tasks on the same pool thread.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);

        Logger.log("LauncherLog", "AsyncLoadTask load icon doInBackground00 : applicationInfo title = " + appInfo.title);
        // The same bitmap reference is assigned to both the AppInfo and the view.
        icon.bitmap = appInfo.iconBitmap = iconCache.loadIcon(appInfo.intent);
        Logger.log("LauncherLog", "AsyncLoadTask load icon doInBackground11 : applicationInfo title = " + appInfo.title);
        // The callback is optional. When present it runs on this pool thread, not the UI thread,
        // so it must post any view changes itself.
        if (callback != null) {
            callback.onIconLoaded(appInfo, appInfo.iconBitmap, icon);
        }
    }
}
