/*
 * Click handler for the batch-add page's cancel button: it hands the page back the intent that
 * started it, as the result, and closes the page.
 */
package com.cm.launcher.batchadd;

import android.view.View;

/**
 * 
 * @ClassName: SelectionCancelListener
 * @Description: 取消按钮的自定义监听器，返回原Intent并结束页面
 * 
 */
final class SelectionCancelListener implements View.OnClickListener {

    /**
     * The page whose result is set and which is closed; its resultIntent field is overwritten on
     * each click.
     */
    final BatchAddAppActivity activity;

    SelectionCancelListener(BatchAddAppActivity batchAddAppActivity) {
        activity = batchAddAppActivity;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View view) {
        // Returns the launching intent as it is, with the same result code 25 as submit. Only
        // submit adds the AppInfo list.
        activity.resultIntent = activity.getIntent();
        activity.setResult(25, activity.resultIntent);
        // finish comes after setResult, because the result in place when the page finishes is the
        // one its caller receives.
        activity.finish();
    }
}
