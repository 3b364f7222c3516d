/*
 * Reloads the batch-add app list when its broadcast arrives and shows the grid in place of the
 * progress bar.
 */
package com.cm.launcher.batchadd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 
 * @ClassName: BatchAddReceiver
 * @Description: 自定义BroadcastReceiver的子类
 * 
 */
public class BatchAddReceiver extends BroadcastReceiver {

    /**
     * onReceive reads this activity's adapter, progressBar and gridView fields directly, so they
     * must be set before a broadcast arrives.
     */
    final BatchAddAppActivity activity;

    /**
     * Holds the activity so onReceive can reload its adapter, hide the progress bar and re-attach
     * the adapter so the grid rebuilds from the new data. This runs on the main thread.
     */
    public BatchAddReceiver(BatchAddAppActivity batchAddAppActivity) {
        activity = batchAddAppActivity;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
     * android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // 接收到广播之后进行的处理
        // 重新加载数据
        activity.adapter.loadApps();
        // 隐藏进度条
        activity.progressBar.setVisibility(View.INVISIBLE);
        // 显示网格视图
        activity.gridView.setVisibility(View.VISIBLE);
        // 将其设定为应用程序界面列表的数据适配器
        activity.gridView.setAdapter(activity.adapter);
    }
}
