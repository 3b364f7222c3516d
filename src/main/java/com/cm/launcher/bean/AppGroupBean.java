package com.cm.launcher.bean;

import android.content.ComponentName;

import com.cm.launcher.AppInfo;
import com.cm.launcher.ItemInfo;

import java.util.ArrayList;

/**
 * 
 * @ClassName: AppGroupBean
 * @Description: 应用组名称和应用列表形成的数据Bean
 * 
 */
public final class AppGroupBean {

    /**
     * @Fields groupName: 应用组名称
     */
    public String       groupName;

    /**
     * @Fields apps: 应用列表 (and the drawer folders of the group)
     */
    public ArrayList<ItemInfo> apps = new ArrayList<ItemInfo>();

    /**
     * 
     * @Title: addIfAbsent
     * @Description: 如果该列表中不存在相同组件名的应用程序则添加之
     * @param appInfo 指定的应用程序
     * @return void
     * @throws
     */
    public final void addIfAbsent(AppInfo appInfo) {
        // Duplicates are judged by componentName with a linear scan. A null name matches
        // nothing, so an app without one is added.
        boolean contains = false;
        ComponentName componentName = appInfo.componentName;
        for (ItemInfo info : this.apps) {
            if (info instanceof AppInfo && componentName != null && componentName.equals(((AppInfo) info).componentName)) {
                contains = true;
                break;
            }
        }
        if (!contains) {
            this.apps.add(appInfo);
        }
    }
}
