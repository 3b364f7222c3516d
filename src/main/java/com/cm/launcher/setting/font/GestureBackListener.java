/*
 * Click listener that closes the gesture settings screen it was created for by calling finish on
 * that activity.
 */
package com.cm.launcher.setting.font;

import android.view.View;

/**
 * 返回按钮，关闭页面
 */
final class GestureBackListener implements View.OnClickListener {
	
	final GestureSettingsActivity activity;
	
	GestureBackListener(GestureSettingsActivity gestureSettingsActivity) {
		
	    activity = gestureSettingsActivity;
		
	}

	@Override
	public final void onClick(View view) {
		
		activity.finish();
		
	}
}
