/*
 * When the submit button is clicked, collects the component names of the checked apps into a list
 * and attaches it to a result intent. It then sets result code 25 and finishes the activity.
 */
package com.cm.launcher.batchadd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.cm.launcher.AppEntry;
import com.cm.launcher.LauncherPreferences;

import java.util.ArrayList;

/**
 * 
 * @ClassName: SelectionSubmitListener
 * @Description: 选择完毕并处理的之后的用户数据监听器
 * 
 */
final class SelectionSubmitListener implements View.OnClickListener {

    final BatchAddAppActivity activity;

    SelectionSubmitListener(BatchAddAppActivity batchAddAppActivity) {
        activity = batchAddAppActivity;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View view) {
        ArrayList componentNames = new ArrayList();
        int count = activity.adapter.apps.size();
        AppEntry appEntry = null;
        for (int i = 0; i < count; i++) {
            appEntry = (AppEntry) activity.adapter.apps.get(i);
            // Casts each state entry to Boolean and unboxes it. The state map therefore needs an
            // entry for every index from 0 to size-1, because a null value would throw
            // NullPointerException here.
            if ((Boolean) activity.adapter.getCheckStates().get(i)) {
                componentNames.add(LauncherPreferences.getComponentName(appEntry));
            }
        }
        activity.resultIntent = activity.getIntent();
        // If the launching intent carries a nested Intent under EXTRA_INTENT, that intent becomes
        // the result. Otherwise a bare ACTION_MAIN intent with the default category is built.
        Parcelable targetIntent = activity.resultIntent.getParcelableExtra("android.intent.extra.INTENT");
        if (targetIntent instanceof Intent) {
            activity.resultIntent = (Intent) targetIntent;
        } else {
            activity.resultIntent = new Intent(Intent.ACTION_MAIN, null);
            activity.resultIntent.addCategory(Intent.CATEGORY_DEFAULT);
        }
        Bundle bundle = new Bundle();
        // ArrayList is Serializable, so the whole list travels under the "AppInfo" key.
        bundle.putSerializable("AppInfo", componentNames);
        activity.resultIntent.putExtras(bundle);
        // The result code is 25, not RESULT_OK (-1), so the caller must test for 25.
        activity.setResult(25, activity.resultIntent);
        activity.finish();
    }
}
