/*
 * Routes each grid tap to the activity's toggleItem or uncheckItem. It picks the branch from
 * actionTag and from how the checked count compares with surplusSpace.
 */
package com.cm.launcher.batchadd;

import android.view.View;
import android.widget.AdapterView;

import com.cm.launcher.main.ui.Logger;

/**
 * 
 * @ClassName: BatchItemClickListener
 * @Description: 应用程序列表的网格中条目的自定义监听器
 * 
 */
final class BatchItemClickListener implements AdapterView.OnItemClickListener {

    final BatchAddAppActivity activity;

    BatchItemClickListener(BatchAddAppActivity batchAddAppActivity) {
        activity = batchAddAppActivity;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
     * .AdapterView, android.view.View, int, long)
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.log("LauncherLog", "mListener position = " + position);
        // 选择或者取消选择条目
        if (activity.actionTag == 24) {
            // In mode 24 it toggles the tapped position and then records every other position as
            // unchecked. This leaves at most the tapped position marked true in the state map.
            activity.toggleItem(view, position);
            int count = activity.adapter.getCount();
            for (int i = 0; i < count; i++) {
                if (i == position) {
                    continue;
                }
                activity.uncheckItem(view, i);
            }
        } else {
            // Toggling is allowed while the checked count differs from surplusSpace. At the cap,
            // the tap goes to uncheckItem, which records false for that position.
            if (activity.adapter.getCheckedCount() != activity.surplusSpace) {
                activity.toggleItem(view, position);
            } else {
                activity.uncheckItem(view, position);
            }
        }
    }
}
