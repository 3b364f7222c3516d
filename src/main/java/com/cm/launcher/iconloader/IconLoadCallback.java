package com.cm.launcher.iconloader;

import android.graphics.Bitmap;

import com.cm.launcher.AppInfo;
import com.cm.launcher.PagedViewIcon;

/**
 * 
 * @ClassName: IconLoadCallback
 * @Description: 异步加载icon成功之后的回调
 * 
 */
public interface IconLoadCallback {

    /**
     * 
     * @Title: onIconLoaded
     * @Description: 加载成功之后所做的工作
     * @param applicationInfo 应用程序启动相关图标、名称与应用程所在包名等核心信息
     * @param applicationIconBitmap 异步加载的icon的位图
     * @param icon 关联的icon ui
     * 
     * @return void 返回类型
     * @throws
     */
    public void onIconLoaded(AppInfo applicationInfo, Bitmap applicationIconBitmap, PagedViewIcon icon);
}
